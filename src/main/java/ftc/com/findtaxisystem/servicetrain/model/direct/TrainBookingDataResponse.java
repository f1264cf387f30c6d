/*
 * Top-level result of a train booking call as Gson decodes it. It holds the alert_price and price
 * strings, a nested detail object, id_factor, the Link_Bank value stored as linkBank, and a
 * passenger list. As a Parcelable, it writes the detail with writeParcelable and the list with
 * writeTypedList. The Parcel constructor reads them back with readParcelable and
 * createTypedArrayList at the same positions.
 */
package ftc.com.findtaxisystem.servicetrain.model.direct;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class TrainBookingDataResponse extends ToStringClass implements Parcelable {
    @SerializedName("alert_price")
    private String alert_price;
    @SerializedName("price")
    private String price;
    @SerializedName("detail")
    private TrainBookingDataDetailResponse detail;
    @SerializedName("id_factor")
    private String id_factor;
    /**
     * The JSON key is Link_Bank, while the field and getter use linkBank. Only the annotation
     * value matters to Gson.
     */
    @SerializedName("Link_Bank")
    private String linkBank;
    @SerializedName("passenger")
    private ArrayList<TrainBookingDataPassengerResponse> passengers;

    protected TrainBookingDataResponse(Parcel in) {
        alert_price = in.readString();
        price = in.readString();
        // readParcelable needs a class loader that can find TrainBookingDataDetailResponse. It
        // returns null if detail was null when it was written.
        detail = in.readParcelable(TrainBookingDataDetailResponse.class.getClassLoader());
        id_factor = in.readString();
        linkBank = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null. getPassengers can
        // therefore return null both before and after a round trip.
        passengers = in.createTypedArrayList(TrainBookingDataPassengerResponse.CREATOR);
    }

    public TrainBookingDataResponse() {
    }

    public String getAlert_price() {
        return alert_price;
    }

    public String getPrice() {
        return price;
    }

    public TrainBookingDataDetailResponse getDetail() {
        return detail;
    }

    public String getId_factor() {
        return id_factor;
    }

    public String getLinkBank() {
        return linkBank;
    }

    public ArrayList<TrainBookingDataPassengerResponse> getPassengers() {
        return passengers;
    }

    public static final Creator<TrainBookingDataResponse> CREATOR = new Creator<TrainBookingDataResponse>() {
        @Override
        public TrainBookingDataResponse createFromParcel(Parcel in) {
            return new TrainBookingDataResponse(in);
        }

        @Override
        public TrainBookingDataResponse[] newArray(int size) {
            return new TrainBookingDataResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alert_price);
        dest.writeString(price);
        dest.writeParcelable(detail, flags);
        dest.writeString(id_factor);
        dest.writeString(linkBank);
        dest.writeTypedList(passengers);
    }
}
