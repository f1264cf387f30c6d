/*
 * Holds the result returned for a reservation: an id and amounts as longs, plus a nested
 * ReservationResponseDataParams. Gson fills it from JSON. As a Parcelable, it writes the six longs
 * and then the nested object, and reads them back in that order.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class ReservationResponseData extends ToStringClass implements Parcelable {

    /**
     * All six numeric fields are long primitives, so a missing JSON key leaves 0, which cannot be
     * told apart from a real zero.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("discount")
    private long discount;

    @SerializedName("mojodi")
    private long mojodi;

    @SerializedName("etebar")
    private long etebar;

    @SerializedName("price")
    private long price;

    @SerializedName("totalPrice")
    private long totalPrice;

    @SerializedName("params")
    private ReservationResponseDataParams params;

    public ReservationResponseData() {
    }

    public long getId() {
        return id;
    }

    public long getDiscount() {
        return discount;
    }

    public long getMojodi() {
        return mojodi;
    }

    public long getEtebar() {
        return etebar;
    }

    public long getPrice() {
        return price;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public ReservationResponseDataParams getParams() {
        return params;
    }


    /**
     * Reads params with its own class loader because readParcelable must locate that class's
     * CREATOR. A null written by writeParcelable reads back as null.
     */
    protected ReservationResponseData(Parcel in) {
        id = in.readLong();
        discount = in.readLong();
        mojodi = in.readLong();
        etebar = in.readLong();
        price = in.readLong();
        totalPrice = in.readLong();
        params = in.readParcelable(ReservationResponseDataParams.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(discount);
        dest.writeLong(mojodi);
        dest.writeLong(etebar);
        dest.writeLong(price);
        dest.writeLong(totalPrice);
        // writeParcelable records the nested object's class name before its contents, which lets
        // readParcelable on the other side pick the right CREATOR.
        dest.writeParcelable(params, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReservationResponseData> CREATOR = new Creator<ReservationResponseData>() {
        @Override
        public ReservationResponseData createFromParcel(Parcel in) {
            return new ReservationResponseData(in);
        }

        @Override
        public ReservationResponseData[] newArray(int size) {
            return new ReservationResponseData[size];
        }
    };
}
