/*
 * Wraps the ride object under the JSON key ride and passes it through a Parcel as one nested
 * Parcelable.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Tap30MakeTripResponseData implements Parcelable {

    @SerializedName("ride")
    private Tap30MakeTripResponseDataRide ride;

    public static final Creator<Tap30MakeTripResponseData> CREATOR = new Creator<Tap30MakeTripResponseData>() {
        @Override
        public Tap30MakeTripResponseData createFromParcel(Parcel in) {
            return new Tap30MakeTripResponseData(in);
        }

        @Override
        public Tap30MakeTripResponseData[] newArray(int size) {
            return new Tap30MakeTripResponseData[size];
        }
    };

    /**
     * Reads the single nested value that writeToParcel writes; a null ride comes back as null.
     */
    protected Tap30MakeTripResponseData(Parcel in) {
        ride = in.readParcelable(Tap30MakeTripResponseDataRide.class.getClassLoader());
    }

    /**
     * ride stays null; with no setter, it is filled only by deserialization or the Parcel
     * constructor.
     */
    public Tap30MakeTripResponseData() {

    }

    public Tap30MakeTripResponseDataRide getRide() {
        return ride;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(ride, flags);
    }
}
