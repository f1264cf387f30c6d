/*
 * Wraps an optional extra destination for a ride and lets it pass between components as a
 * Parcelable. Gson fills it from the "extra_destination" key.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SnappRideInfoOptions implements Parcelable {
    @SerializedName("extra_destination")
    private SnappAddress extra_destination;

    public SnappRideInfoOptions() {
    }

    protected SnappRideInfoOptions(Parcel in) {
        // This is the only value in the parcel. A null extra_destination written by
        // writeParcelable reads back as null here, so options without an extra stop round-trip as
        // null.
        extra_destination = in.readParcelable(SnappAddress.class.getClassLoader());
    }

    public static final Creator<SnappRideInfoOptions> CREATOR = new Creator<SnappRideInfoOptions>() {
        @Override
        public SnappRideInfoOptions createFromParcel(Parcel in) {
            return new SnappRideInfoOptions(in);
        }

        @Override
        public SnappRideInfoOptions[] newArray(int size) {
            return new SnappRideInfoOptions[size];
        }
    };

    public SnappAddress getExtra_destination() {
        return extra_destination;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(extra_destination, flags);
    }
}
