/*
 * Holds a driver position from a trip event as latitude and longitude strings, as Gson reads them
 * from JSON, and round-trips them through a Parcel. The values are kept as text and never parsed
 * here, so callers must convert them and handle null or non-numeric values themselves.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SnappTripResponseDriverLocationInfo implements Parcelable {


    @SerializedName("lat")
    private String lat;
    @SerializedName("lng")
    private String lng;

    protected SnappTripResponseDriverLocationInfo(Parcel in) {
        lat = in.readString();
        lng = in.readString();
    }

    public SnappTripResponseDriverLocationInfo() {
    }

    public static final Creator<SnappTripResponseDriverLocationInfo> CREATOR = new Creator<SnappTripResponseDriverLocationInfo>() {
        @Override
        public SnappTripResponseDriverLocationInfo createFromParcel(Parcel in) {
            return new SnappTripResponseDriverLocationInfo(in);
        }

        @Override
        public SnappTripResponseDriverLocationInfo[] newArray(int size) {
            return new SnappTripResponseDriverLocationInfo[size];
        }
    };

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: lat is written first and then lng, matching the constructor.
        dest.writeString(lat);
        dest.writeString(lng);
    }
}
