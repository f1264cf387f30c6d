/*
 * Holds the body of a trip event: driver details, driver location, a list of waiting options, ride
 * info, and the event id and expiry, parsed by Gson and passed between Android components as a
 * Parcel. SnappTripResponseEvent reads one of these as its data. This class in turn reads
 * SnappTripResponseDriver, SnappTripResponseDriverLocationInfo and a list of SnappWaitings through
 * their creators. Reads in the Parcel constructor mirror writeToParcel one for one, so a field
 * added to one must be added at the same position in the other.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SnappTripResponseEventData implements Parcelable {

    @SerializedName("driver")
    private SnappTripResponseDriver driver;
    @SerializedName("driver_location_info")
    private SnappTripResponseDriverLocationInfo driver_location_info;
    /**
     * An absent waitings key leaves this field null rather than empty, so callers of getWaitings
     * must check for null.
     */
    @SerializedName("waitings")
    private ArrayList<SnappWaitings> waitings;
    @SerializedName("ride_info")
    private SnappRideInfo ride_info;
    @SerializedName("evt_id")
    private String evt_id;
    @SerializedName("expires_in")
    private String expires_in;


    protected SnappTripResponseEventData(Parcel in) {
        driver = in.readParcelable(SnappTripResponseDriver.class.getClassLoader());
        driver_location_info = in.readParcelable(SnappTripResponseDriverLocationInfo.class.getClassLoader());
        // The typed list is rebuilt with SnappWaitings.CREATOR, matching the writeTypedList call
        // in writeToParcel.
        waitings = in.createTypedArrayList(SnappWaitings.CREATOR);
        ride_info = in.readParcelable(SnappRideInfo.class.getClassLoader());
        evt_id = in.readString();
        expires_in = in.readString();
    }

    public SnappTripResponseEventData() {
    }

    public static final Creator<SnappTripResponseEventData> CREATOR = new Creator<SnappTripResponseEventData>() {
        @Override
        public SnappTripResponseEventData createFromParcel(Parcel in) {
            return new SnappTripResponseEventData(in);
        }

        @Override
        public SnappTripResponseEventData[] newArray(int size) {
            return new SnappTripResponseEventData[size];
        }
    };

    public SnappTripResponseDriver getDriver() {
        return driver;
    }

    public SnappTripResponseDriverLocationInfo getDriver_location_info() {
        return driver_location_info;
    }

    public String getEvt_id() {
        return evt_id;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public SnappRideInfo getRide_info() {
        return ride_info;
    }

    public ArrayList<SnappWaitings> getWaitings() {
        return waitings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(driver, flags);
        dest.writeParcelable(driver_location_info, flags);
        dest.writeTypedList(waitings);
        dest.writeParcelable(ride_info, flags);
        dest.writeString(evt_id);
        dest.writeString(expires_in);
    }
}
