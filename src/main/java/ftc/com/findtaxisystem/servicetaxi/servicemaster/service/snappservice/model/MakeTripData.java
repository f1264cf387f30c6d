/*
 * Reply to trip creation that holds a ride id and a message; Gson fills it from JSON and it passes
 * between Android components as a Parcelable.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MakeTripData implements Parcelable {
    @SerializedName("message")
    private String message;
    @SerializedName("ride_id")
    private String ride_id;

    /**
     * Reads ride_id before message, the same order writeToParcel writes them; if only one side
     * swapped the order, the id would land in message.
     */
    protected MakeTripData(Parcel in) {
        ride_id = in.readString();
        message = in.readString();
    }

    public MakeTripData() {
    }

    public static final Creator<MakeTripData> CREATOR = new Creator<MakeTripData>() {
        @Override
        public MakeTripData createFromParcel(Parcel in) {
            return new MakeTripData(in);
        }

        @Override
        public MakeTripData[] newArray(int size) {
            return new MakeTripData[size];
        }
    };

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ride_id);
        parcel.writeString(message);
    }

    public String getRideId() {
        return ride_id;
    }
}
