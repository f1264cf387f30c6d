/*
 * Holds a point with latitude, longitude and a formatted address string. Gson fills it from "lat",
 * "lng" and "formatted_address", and it is passed between Android components as a Parcelable.
 * There are no setters, so values come only from JSON or from a parcel.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SnappAddress implements Parcelable {

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    @SerializedName("formatted_address")
    private String formatted_address;

    public SnappAddress() {
    }


    /**
     * Reads two doubles and then the string, in the order writeToParcel writes them. A null
     * address round-trips as null through Parcel's string methods.
     */
    protected SnappAddress(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
        formatted_address = in.readString();
    }

    public static final Creator<SnappAddress> CREATOR = new Creator<SnappAddress>() {
        @Override
        public SnappAddress createFromParcel(Parcel in) {
            return new SnappAddress(in);
        }

        @Override
        public SnappAddress[] newArray(int size) {
            return new SnappAddress[size];
        }
    };

    public String getFormatted_address() {
        return formatted_address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(lat);
        parcel.writeDouble(lng);
        parcel.writeString(formatted_address);
    }
}
