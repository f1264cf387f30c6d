/*
 * Holds one trip-status payload that Gson parses from JSON: a ride, a started ride, a list of
 * events and a profile. It can also travel between Android components as a Parcel. The Parcel
 * constructor reads the four fields in exactly the order writeToParcel writes them, so the two
 * must change together. getRide returns whichever of the two ride fields is present, checking ride
 * first.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SnappTripResponseData2 implements Parcelable {

    @SerializedName("ride")
    private SnapRide snapRide;
    @SerializedName("started_ride")
    private SnapRide startedRide;
    @SerializedName("events")
    private ArrayList<SnappTripResponseEvent> events;
    @SerializedName("profile")
    private SnapDataProfile profile;

    protected SnappTripResponseData2(Parcel in) {
        // Each nested object is read with its own class loader, and a null written by
        // writeParcelable comes back here as null.
        snapRide = in.readParcelable(SnapRide.class.getClassLoader());
        startedRide = in.readParcelable(SnapRide.class.getClassLoader());
        events = in.createTypedArrayList(SnappTripResponseEvent.CREATOR);
        profile = in.readParcelable(SnapDataProfile.class.getClassLoader());
    }

    public SnappTripResponseData2() {
    }

    public static final Creator<SnappTripResponseData2> CREATOR = new Creator<SnappTripResponseData2>() {
        @Override
        public SnappTripResponseData2 createFromParcel(Parcel in) {
            return new SnappTripResponseData2(in);
        }

        @Override
        public SnappTripResponseData2[] newArray(int size) {
            return new SnappTripResponseData2[size];
        }
    };

    public ArrayList<SnappTripResponseEvent> getEvents() {
        return events;
    }

    public SnapDataProfile getProfile() {
        return profile;
    }

    // Falls back to the started ride when no ride is set.
    public SnapRide getRide() {
        // For example, a payload with only started_ride set yields that ride. With both set, ride
        // wins, and with neither, null is returned.
        if (this.snapRide == null) {
            return this.startedRide;
        }
        return snapRide;
    }

    public SnapRide getSnapRide() {
        return snapRide;
    }

    public SnapRide getStartedRide() {
        return startedRide;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(snapRide, flags);
        dest.writeParcelable(startedRide, flags);
        dest.writeTypedList(events);
        dest.writeParcelable(profile, flags);
    }
}
