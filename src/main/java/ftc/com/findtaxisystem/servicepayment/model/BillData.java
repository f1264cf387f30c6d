/*
 * Holds the bill data from a bill response: type, logo and price, all as Strings from JSON. It can
 * also travel in a Parcel through its own CREATOR and read and write order.
 */
package ftc.com.findtaxisystem.servicepayment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BillData extends RunServicePaymentResponseData {

    public static final Parcelable.Creator<BillData> CREATOR = new Parcelable.Creator<BillData>() {
        @Override
        public BillData createFromParcel(Parcel in) {
            return new BillData(in);
        }

        @Override
        public BillData[] newArray(int size) {
            return new BillData[size];
        }
    };

    @SerializedName(value = "type")
    private String type;

    @SerializedName(value = "logo")
    private String logo;

    @SerializedName(value = "price")
    private String price;

    public BillData() {

    }

    /**
     * Reads type, logo and price in the same order that writeToParcel writes them.
     */
    protected BillData(Parcel in) {
        type = in.readString();
        logo = in.readString();
        price = in.readString();
    }

    public String getLogo() {
        return logo;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceToman() {
        // Integer division drops the remainder: for example, "125005" gives 12500. A null or
        // non-numeric price, such as "12,500", returns 0.
        try {
            return Long.parseLong(price) / 10;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(logo);
        dest.writeString(price);
    }
}
