/*
 * Describes one taxi service, parsed by Gson from server JSON and passed between Android
 * components through a Parcel. Names, icon, image and package come from JSON keys, while price,
 * minimum time distance, progress flag and the two coordinates can be set afterwards. The Parcel
 * constructor and writeToParcel must handle fields in identical order, and the progress flag
 * travels as a tri-state byte so null survives.
 */
package ftc.com.findtaxisystem.Controller;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import ftc.com.findtaxisystem.Util.UtilDistance;

public class CheckTaxi implements Parcelable{

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<CheckTaxi> CREATOR = new Creator<CheckTaxi>() {
        @Override
        public CheckTaxi createFromParcel(Parcel in) {
            return new CheckTaxi(in);
        }

        @Override
        public CheckTaxi[] newArray(int size) {
            return new CheckTaxi[size];
        }
    };
    @SerializedName("nameF")
    private String nameF;

    @SerializedName("nameE")
    private String nameE;

    @SerializedName("icon")
    private String icon;

    @SerializedName("img")
    private String img;

    /**
     * The JSON key is "packageA", so a payload keyed "packageName" leaves this field null.
     */
    @SerializedName("packageA")
    private String packageName;

    private String servicePrice;

    private double serviceMinTimeDistance;
    /**
     * Defaults to true when built with the public constructor; a parcelled copy may carry null.
     */
    private Boolean hasShowProgress=true;
    private LatLng latLng1;
    private LatLng latLng2;
    public CheckTaxi(){
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    protected CheckTaxi(Parcel in) {
        nameF = in.readString();
        nameE = in.readString();
        icon = in.readString();
        img = in.readString();
        packageName = in.readString();
        servicePrice = in.readString();
        serviceMinTimeDistance = in.readDouble();
        byte tmpHasShowProgress = in.readByte();
        // Byte 0 becomes null, 1 becomes true, and any other value, such as the 2 written for
        // false, becomes false.
        hasShowProgress = tmpHasShowProgress == 0 ? null : tmpHasShowProgress == 1;
        latLng1 = in.readParcelable(LatLng.class.getClassLoader());
        latLng2 = in.readParcelable(LatLng.class.getClassLoader());
    }

    public String getNameF() {
        return nameF;
    }

    public String getNameE() {
        return nameE;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }

    public String getPackageName() {
        return packageName;
    }

    public double getServiceMinTimeDistance() {
        return serviceMinTimeDistance;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    /**
     * Formats serviceMinTimeDistance through UtilDistance.getDuration, so it reflects the last
     * stored value, 0.0 if never set.
     */
    public String getServiceMinTimeDuration() {
        return UtilDistance.getDuration(serviceMinTimeDistance);
    }

    public Boolean getHasShowProgress() {
        return hasShowProgress;
    }

    public LatLng getLatLng1() {
        return latLng1;
    }

    public LatLng getLatLng2() {
        return latLng2;
    }


    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public void setServiceMinTimeDistance(double serviceMinTimeDistance) {
        this.serviceMinTimeDistance = serviceMinTimeDistance;
    }

    public void setHasShowProgress(Boolean hasShowProgress) {
        this.hasShowProgress = hasShowProgress;
    }

    public void setLatLng1(LatLng latLng1) {
        this.latLng1 = latLng1;
    }

    public void setLatLng2(LatLng latLng2) {
        this.latLng2 = latLng2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(nameF);
        parcel.writeString(nameE);
        parcel.writeString(icon);
        parcel.writeString(img);
        parcel.writeString(packageName);
        parcel.writeString(servicePrice);
        parcel.writeDouble(serviceMinTimeDistance);
        // Encodes null as 0, true as 1 and false as 2, the codes the Parcel constructor decodes.
        parcel.writeByte((byte) (hasShowProgress == null ? 0 : hasShowProgress ? 1 : 2));
        parcel.writeParcelable(latLng1, i);
        parcel.writeParcelable(latLng2, i);
    }
}
