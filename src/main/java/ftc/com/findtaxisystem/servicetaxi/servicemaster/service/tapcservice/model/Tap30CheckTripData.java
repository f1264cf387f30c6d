/*
 * Wraps the active ride from a check-trip response and makes it Parcelable. Only activeRide goes
 * through the parcel; json is a separate string that callers set with setJson, and it comes back
 * null from the Parcel constructor.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class Tap30CheckTripData extends ToStringClass implements Parcelable {

    @SerializedName(value = "activeRide")
    private Tap30MakeTripResponseDataRide activeRide;

    public Tap30CheckTripData() {
    }

    /**
     * Reads activeRide with the ride class's own loader so its CREATOR is found; writeToParcel
     * writes only that value, so the two sides must stay matched.
     */
    protected Tap30CheckTripData(Parcel in) {
        activeRide = in.readParcelable(Tap30MakeTripResponseDataRide.class.getClassLoader());
    }

    private String json;
    public static final Creator<Tap30CheckTripData> CREATOR = new Creator<Tap30CheckTripData>() {
        @Override
        public Tap30CheckTripData createFromParcel(Parcel in) {
            return new Tap30CheckTripData(in);
        }

        @Override
        public Tap30CheckTripData[] newArray(int size) {
            return new Tap30CheckTripData[size];
        }
    };

    public Tap30MakeTripResponseDataRide getActiveRide() {
        return activeRide;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(activeRide, flags);
    }
}
