/*
 * Reply to a trip creation request: an int status and a nested trip data object, parcelable for
 * passing between components. The json field has no SerializedName annotation, and callers fill it
 * through setJson. toString renders the object through Gson with the Exclude strategy from the
 * base model package.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;

import ftc.com.findtaxisystem.baseapp.model.Exclude;

import com.google.gson.annotations.SerializedName;

public class SnappMakeTripResponse implements Parcelable {

    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private MakeTripData makeTripData;

    /**
     * This field is not written to the parcel, so an unparcelled copy has json null.
     */
    private String json;

    public SnappMakeTripResponse() {
    }

    /**
     * Reads the int and then the Parcelable, matching the order in writeToParcel.
     */
    protected SnappMakeTripResponse(Parcel in) {
        status = in.readInt();
        makeTripData = in.readParcelable(MakeTripData.class.getClassLoader());
    }

    public static final Creator<SnappMakeTripResponse> CREATOR = new Creator<SnappMakeTripResponse>() {
        @Override
        public SnappMakeTripResponse createFromParcel(Parcel in) {
            return new SnappMakeTripResponse(in);
        }

        @Override
        public SnappMakeTripResponse[] newArray(int size) {
            return new SnappMakeTripResponse[size];
        }
    };

    public String getJson() {
        return json;
    }

    public MakeTripData getMakeTripData() {
        return makeTripData;
    }

    public int getStatus() {
        return status;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(status);
        parcel.writeParcelable(makeTripData, i);
    }

    @Override
    public String toString() {
        // If Gson throws, toString returns this empty string.
        String json = "";
        try {
            Exclude exclude = new Exclude();
            json = new GsonBuilder()
                    .addSerializationExclusionStrategy(exclude)
                    .addDeserializationExclusionStrategy(exclude)
                    .create()
                    .toJson(this);
        } catch (Exception e) {
            String v = e.getMessage();
        }

        return json;
    }
}
