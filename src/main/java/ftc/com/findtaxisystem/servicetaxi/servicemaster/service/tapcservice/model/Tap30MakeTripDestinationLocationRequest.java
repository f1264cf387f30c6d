/*
 * Carries a latitude and longitude pair in two ways: Gson maps it to and from JSON by the
 * annotated keys, and Parcelable lets it travel inside a Bundle or an Intent. Instances come from
 * the no-argument constructor plus the setters, from the two-value constructor, or from CREATOR
 * reading a Parcel.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

/**
 * One point of a Tap30 trip (origin, destination, current location or driver location), sent and
 * read under the JSON keys "latitude" and "longitude".
 */
public class Tap30MakeTripDestinationLocationRequest extends ToStringClass implements Parcelable {

    public static final Creator<Tap30MakeTripDestinationLocationRequest> CREATOR = new Creator<Tap30MakeTripDestinationLocationRequest>() {
        @Override
        public Tap30MakeTripDestinationLocationRequest createFromParcel(Parcel in) {
            return new Tap30MakeTripDestinationLocationRequest(in);
        }

        @Override
        public Tap30MakeTripDestinationLocationRequest[] newArray(int size) {
            return new Tap30MakeTripDestinationLocationRequest[size];
        }
    };

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    /**
     * Used when the values are set afterwards, or by Gson when it builds the object; until then
     * both coordinates are 0.0.
     */
    public Tap30MakeTripDestinationLocationRequest() {
    }

    public Tap30MakeTripDestinationLocationRequest(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reads the doubles in the same order writeToParcel writes them, latitude first; if only one
     * side changed its order, the coordinates would come back swapped.
     */
    protected Tap30MakeTripDestinationLocationRequest(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
