/*
 * Wraps a trip check reply: status, ride, driver, message text, car icon and package name from
 * Gson, plus a json string filled by setJson. As a Parcelable it writes status, driver, text,
 * carIcon and packageName in that order, and the Parcel constructor reads them back in the same
 * order. Neither ride nor json is written, so an instance rebuilt from a Parcel has both fields
 * null.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OtherServiceCheckTripResponse implements Parcelable {
    @SerializedName("status")
    private int status;

    @SerializedName("ride")
    private OtherServiceCheckTripRide ride;

    @SerializedName("driver")
    private OtherServiceCheckTripDriver driver;

    @SerializedName("text")
    private String text;

    @SerializedName("carIcon")
    private String carIcon;

    @SerializedName("packageName")
    private String packageName;

    /**
     * Has no annotation, so Gson maps it by the field name json; setJson sets it directly.
     */
    private String json;

    public String getCarIcon() {
        return carIcon;
    }

    protected OtherServiceCheckTripResponse(Parcel in) {
        status = in.readInt();
        // Passes the driver class's own loader so that the nested Parcelable's CREATOR can be
        // found; a driver written as null comes back as null.
        driver = in.readParcelable(OtherServiceCheckTripDriver.class.getClassLoader());
        text = in.readString();
        carIcon = in.readString();
        packageName = in.readString();
    }

    public static final Creator<OtherServiceCheckTripResponse> CREATOR = new Creator<OtherServiceCheckTripResponse>() {
        @Override
        public OtherServiceCheckTripResponse createFromParcel(Parcel in) {
            return new OtherServiceCheckTripResponse(in);
        }

        @Override
        public OtherServiceCheckTripResponse[] newArray(int size) {
            return new OtherServiceCheckTripResponse[size];
        }
    };

    public OtherServiceCheckTripResponse() {

    }

    public OtherServiceCheckTripDriver getDriver() {
        return driver;
    }

    public String getJson() {
        return json;
    }

    public String getPackageName() {
        return packageName;
    }

    public OtherServiceCheckTripRide getRide() {
        return ride;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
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
        dest.writeInt(status);
        dest.writeParcelable(driver, flags);
        dest.writeString(text);
        dest.writeString(carIcon);
        dest.writeString(packageName);
    }
}
