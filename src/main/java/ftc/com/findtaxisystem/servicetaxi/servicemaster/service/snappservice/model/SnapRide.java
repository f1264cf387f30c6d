/*
 * Groups the driver, the driver's location info, the ride info and the options of one ride. Gson
 * fills them from the "driver", "driver_location_info", "ride_info" and "options" keys. The object
 * also moves between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the four nested objects in the same order. Each nested type must itself be Parcelable for
 * writeParcelable to accept it.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SnapRide implements Parcelable {

    @SerializedName("driver")
    private SnappTripResponseDriver snappTripResponseDriver;

    @SerializedName("driver_location_info")
    private SnappTripResponseDriverLocationInfo snappTripResponseDriverLocationInfo;

    @SerializedName("ride_info")
    private SnappRideInfo2 snappRideInfo;

    @SerializedName("options")
    private SnappRideInfoOptions optionsExtraDestionaton;

    public SnapRide() {
    }

    /**
     * Reads the four objects in the order writeToParcel writes them. Each read passes its type's
     * class loader so that type's CREATOR can be found.
     */
    protected SnapRide(Parcel in) {
        snappTripResponseDriver = in.readParcelable(SnappTripResponseDriver.class.getClassLoader());
        snappTripResponseDriverLocationInfo = in.readParcelable(SnappTripResponseDriverLocationInfo.class.getClassLoader());
        snappRideInfo = in.readParcelable(SnappRideInfo2.class.getClassLoader());
        optionsExtraDestionaton = in.readParcelable(SnappRideInfoOptions.class.getClassLoader());
    }

    public static final Creator<SnapRide> CREATOR = new Creator<SnapRide>() {
        @Override
        public SnapRide createFromParcel(Parcel in) {
            return new SnapRide(in);
        }

        @Override
        public SnapRide[] newArray(int size) {
            return new SnapRide[size];
        }
    };

    public SnappRideInfoOptions getOptionsExtraDestionaton() {
        return optionsExtraDestionaton;
    }

    public SnappRideInfo2 getSnappRideInfo() {
        return snappRideInfo;
    }

    public SnappTripResponseDriver getSnappTripResponseDriver() {
        return snappTripResponseDriver;
    }

    public SnappTripResponseDriverLocationInfo getSnappTripResponseDriverLocationInfo() {
        return snappTripResponseDriverLocationInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Reordering these writes without changing the constructor to match would hand each field
        // another field's data.
        parcel.writeParcelable(snappTripResponseDriver, i);
        parcel.writeParcelable(snappTripResponseDriverLocationInfo, i);
        parcel.writeParcelable(snappRideInfo, i);
        parcel.writeParcelable(optionsExtraDestionaton, i);
    }
}
