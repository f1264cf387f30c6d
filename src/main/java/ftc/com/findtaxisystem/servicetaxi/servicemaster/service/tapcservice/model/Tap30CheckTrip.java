/*
 * Check-trip response that Gson fills from JSON and that can also travel between Android
 * components as a Parcelable. The parcel holds result, version and then the data object, and the
 * Parcel constructor reads them back in that same order. Changing the order on one side without
 * the other misreads the parcel.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class Tap30CheckTrip extends ToStringClass implements Parcelable {


    @SerializedName(value = "data")
    private Tap30CheckTripData tap30CheckTripData;

    @SerializedName(value = "result")
    private String result;

    @SerializedName(value = "version")
    private String version;

    public Tap30CheckTrip() {
    }

    /**
     * Passes the data class's own class loader so readParcelable can locate Tap30CheckTripData's
     * CREATOR; a null data field is written as null and read back as null.
     */
    protected Tap30CheckTrip(Parcel in) {
        result = in.readString();
        version = in.readString();
        tap30CheckTripData = in.readParcelable(Tap30CheckTripData.class.getClassLoader());
    }

    public static final Creator<Tap30CheckTrip> CREATOR = new Creator<Tap30CheckTrip>() {
        @Override
        public Tap30CheckTrip createFromParcel(Parcel in) {
            return new Tap30CheckTrip(in);
        }

        @Override
        public Tap30CheckTrip[] newArray(int size) {
            return new Tap30CheckTrip[size];
        }
    };

    public String getResult() {
        return result;
    }

    public Tap30CheckTripData getTap30CheckTripData() {
        return tap30CheckTripData;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(version);
        dest.writeParcelable(tap30CheckTripData, flags);
    }
}
