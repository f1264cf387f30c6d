/*
 * Holds the reply to a trip-creation call: a result string, a data object wrapping the ride, and a
 * json field that can store text through setJson. result and data go through a Parcel in that
 * order. toString renders the object as JSON through Gson, using the Exclude strategy.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;

import ftc.com.findtaxisystem.baseapp.model.Exclude;

import com.google.gson.annotations.SerializedName;

public class Tap30MakeTripResponse implements Parcelable {

    public static final Creator<Tap30MakeTripResponse> CREATOR = new Creator<Tap30MakeTripResponse>() {
        @Override
        public Tap30MakeTripResponse createFromParcel(Parcel in) {
            return new Tap30MakeTripResponse(in);
        }

        @Override
        public Tap30MakeTripResponse[] newArray(int size) {
            return new Tap30MakeTripResponse[size];
        }
    };
    @SerializedName("result")
    private String result;

    @SerializedName("data")
    private Tap30MakeTripResponseData data;

    /**
     * Not written to or read from the Parcel, so a copy rebuilt by CREATOR has it null until
     * setJson is called.
     */
    private String json;

    /**
     * Reads result then data, matching writeToParcel; the data class's loader is passed for the
     * nested read.
     */
    protected Tap30MakeTripResponse(Parcel in) {
        result = in.readString();
        data = in.readParcelable(Tap30MakeTripResponseData.class.getClassLoader());
    }

    public Tap30MakeTripResponse() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeParcelable(data, flags);
    }

    public Tap30MakeTripResponseData getData() {
        return data;
    }

    public String getJson() {
        return json;
    }

    public String getResult() {
        return result;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Builds a fresh Gson that applies Exclude in both directions and serializes this object; the
     * output holds whichever fields Exclude lets through.
     */
    @Override
    public String toString() {
        try {
            Exclude excludeStrategy = new Exclude();
            return new GsonBuilder()
                    .addSerializationExclusionStrategy(excludeStrategy)
                    .addDeserializationExclusionStrategy(excludeStrategy)
                    .create()
                    .toJson(this);
        } catch (Exception ex) {
            ex.getMessage();
        }
        // Reached only when Gson throws, so callers get an empty string instead of an exception.
        return "";
    }
}
