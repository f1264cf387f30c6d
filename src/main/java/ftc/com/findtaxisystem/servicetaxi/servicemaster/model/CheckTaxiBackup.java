/*
 * Holds one service record read from JSON through Gson's SerializedName keys, and moves it between
 * Android components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so both lists must change together. Map points are stored as separate
 * latitude and longitude doubles, and the LatLng getters rebuild and cache a LatLng from them on
 * each call. Two getters add fallbacks: the child name falls back to the English name, and the
 * delivery-form check treats a missing type as false.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class CheckTaxiBackup extends ToStringClass implements Parcelable, Cloneable {

    @SerializedName("nameF")
    private String nameF;

    @SerializedName("nameE")
    private String nameE;

    @SerializedName("nameChildE")
    private String nameChildE;

    @SerializedName("icon")
    private String icon;

    @SerializedName("img")
    private String img;

    /**
     * The JSON key is packageA, but the field and its getter use packageName.
     */
    @SerializedName("packageA")
    private String packageName;

    @SerializedName("servicePrice")
    private String servicePrice;

    /**
     * Filled from the JSON key duration; getServiceMinTimeDistance and getServiceMinTimeDuration
     * both return this same value.
     */
    @SerializedName("duration")
    private double serviceMinTimeDistance;

    @SerializedName("durationText")
    private String durationText;

    /**
     * Boxed so it can hold null. Field initializers run in every constructor, so it starts as
     * true, and a JSON object without this key leaves it true.
     */
    @SerializedName("hasShowProgress")
    private Boolean hasShowProgress = true;

    /**
     * These LatLng fields have no SerializedName. In this class they are set only by the Parcel
     * constructor or the LatLng getters, so they stay null until one of those runs, and
     * writeToParcel then writes null for them.
     */
    private LatLng latLng1;

    private LatLng latLng2;

    private LatLng latLng3;

    /**
     * Coordinates of the three points; these doubles, not the LatLng fields, are what the LatLng
     * getters read.
     */
    @SerializedName("lat1")
    private double lat1;

    @SerializedName("lng1")
    private double lng1;

    @SerializedName("lat2")
    private double lat2;

    @SerializedName("lng2")
    private double lng2;

    @SerializedName("lat3")
    private double lat3;

    @SerializedName("lng3")
    private double lng3;

    @SerializedName("rating")
    private int rating;

    @SerializedName("desc")
    private String desc;

    @SerializedName("addressOrigin")
    private String addressOrigin;

    @SerializedName("addressDest")
    private String addressDest;

    @SerializedName("addressDestExtra")
    private String addressDestExtra;

    @SerializedName("reserve")
    private int reserve;

    @SerializedName("type")
    private int type;

    @SerializedName("adsItem")
    private AdsResponse adsResponse;

    @SerializedName("map")
    private String map;

    @SerializedName("url")
    private String url;

    @SerializedName("typeDelivery")
    private String typeDelivery;

    /**
     * Known typeDelivery values; in this class only TYPE_DELIVERY_DS is checked, by
     * isSingleDeliveryForm.
     */
    public static final String TYPE_DELIVERY_DS = "DS";
    public static final String TYPE_DELIVERY_OGDS = "OGDS";

    public CheckTaxiBackup() {
    }

    @Override
    public CheckTaxiBackup clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so strings and the AdsResponse and LatLng references
        // are shared with the original, not copied; implementing Cloneable keeps this call from
        // throwing.
        return (CheckTaxiBackup) super.clone();
    }

    /**
     * Must read the same types in the same order as writeToParcel; one step out of place and every
     * later field reads misaligned data.
     */
    protected CheckTaxiBackup(Parcel in) {
        nameF = in.readString();
        nameE = in.readString();
        nameChildE = in.readString();
        icon = in.readString();
        img = in.readString();
        packageName = in.readString();
        servicePrice = in.readString();
        serviceMinTimeDistance = in.readDouble();
        durationText = in.readString();
        // 0 = null, 1 = true, 2 = false
        byte tmpHasShowProgress = in.readByte();
        hasShowProgress = tmpHasShowProgress == 0 ? null : tmpHasShowProgress == 1;
        // Restores the cached LatLng objects as written, which may be null.
        latLng1 = in.readParcelable(LatLng.class.getClassLoader());
        latLng2 = in.readParcelable(LatLng.class.getClassLoader());
        latLng3 = in.readParcelable(LatLng.class.getClassLoader());
        lat1 = in.readDouble();
        lng1 = in.readDouble();
        lat2 = in.readDouble();
        lng2 = in.readDouble();
        lat3 = in.readDouble();
        lng3 = in.readDouble();
        rating = in.readInt();
        desc = in.readString();
        addressOrigin = in.readString();
        addressDest = in.readString();
        addressDestExtra = in.readString();
        reserve = in.readInt();
        type = in.readInt();
        // AdsResponse is read as a nested Parcelable, so its type must implement Parcelable and be
        // written with writeParcelable on the other side.
        adsResponse = in.readParcelable(AdsResponse.class.getClassLoader());
        map = in.readString();
        url = in.readString();
        typeDelivery = in.readString();
    }

    /**
     * Used by the Android framework to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<CheckTaxiBackup> CREATOR = new Creator<CheckTaxiBackup>() {
        @Override
        public CheckTaxiBackup createFromParcel(Parcel in) {
            return new CheckTaxiBackup(in);
        }

        @Override
        public CheckTaxiBackup[] newArray(int size) {
            return new CheckTaxiBackup[size];
        }
    };

    public String getAddressDest() {
        return addressDest;
    }

    public String getAddressDestExtra() {
        return addressDestExtra;
    }

    public String getAddressOrigin() {
        return addressOrigin;
    }

    public AdsResponse getAdsResponse() {
        return adsResponse;
    }

    public String getDesc() {
        return desc;
    }

    public String getDurationText() {
        return durationText;
    }

    public Boolean getHasShowProgress() {
        return hasShowProgress;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }

    public double getLat1() {
        return lat1;
    }

    public double getLat2() {
        return lat2;
    }

    public double getLat3() {
        return lat3;
    }

    public LatLng getLatLng1() {
        // Builds a fresh LatLng from lat1 and lng1 on every call and stores it in latLng1, so the
        // cached field catches up with any setLat1 or setLng1 change made since.
        latLng1 = new LatLng(lat1, lng1);
        return latLng1;
    }

    public LatLng getLatLng2() {
        latLng2 = new LatLng(lat2, lng2);
        return latLng2;
    }

    public LatLng getLatLng3() {
        latLng3 = new LatLng(lat3, lng3);
        return latLng3;
    }

    public double getLng1() {
        return lng1;
    }

    public double getLng2() {
        return lng2;
    }

    public double getLng3() {
        return lng3;
    }

    public String getMap() {
        return map;
    }

    public String getNameChildE() {
        // Returns nameChildE only when it is non-null and non-empty. For example, null or ""
        // yields getNameE(), which may itself be null.
        try {
            if (nameChildE != null && !nameChildE.isEmpty()) {
                return nameChildE;
            } else
                return getNameE();
        } catch (Exception e) {
            return getNameE();
        }
    }

    public String getNameE() {
        return nameE;
    }

    public String getNameF() {
        return nameF;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getRating() {
        return rating;
    }

    public int getReserve() {
        return reserve;
    }

    public double getServiceMinTimeDistance() {
        return serviceMinTimeDistance;
    }

    /**
     * Returns the same serviceMinTimeDistance value as getServiceMinTimeDistance.
     */
    public double getServiceMinTimeDuration() {
        return serviceMinTimeDistance;

    }

    public String getServicePrice() {
        return servicePrice;
    }

    public int getType() {
        return type;
    }

    public String getTypeDelivery() {
        return typeDelivery;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSingleDeliveryForm() {
        try {
            // Exact, case-sensitive match: "DS" gives true, while "OGDS" or "ds" gives false. A
            // null typeDelivery throws a NullPointerException, which the catch turns into false.
            return typeDelivery.contentEquals(TYPE_DELIVERY_DS);
        } catch (Exception e) {
            return false;
        }
    }

    public void setAddressDest(String addressDest) {
        this.addressDest = addressDest;
    }

    public void setAddressDestExtra(String addressDestExtra) {
        this.addressDestExtra = addressDestExtra;
    }

    public void setAddressOrigin(String addressOrigin) {
        this.addressOrigin = addressOrigin;
    }

    public void setAdsResponse(AdsResponse adsResponse) {
        this.adsResponse = adsResponse;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public void setHasShowProgress(Boolean hasShowProgress) {
        this.hasShowProgress = hasShowProgress;
    }

    public void setLat1(double lat1) {
        this.lat1 = lat1;
    }

    public void setLat2(double lat2) {
        this.lat2 = lat2;
    }

    public void setLat3(double lat3) {
        this.lat3 = lat3;
    }

    public void setLng1(double lng1) {
        this.lng1 = lng1;
    }

    public void setLng2(double lng2) {
        this.lng2 = lng2;
    }

    public void setLng3(double lng3) {
        this.lng3 = lng3;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public void setNameF(String nameF) {
        this.nameF = nameF;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setReserve(int reserve) {
        this.reserve = reserve;
    }

    public void setServiceMinTimeDistance(double serviceMinTimeDistance) {
        this.serviceMinTimeDistance = serviceMinTimeDistance;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nameF);
        dest.writeString(nameE);
        dest.writeString(nameChildE);
        dest.writeString(icon);
        dest.writeString(img);
        dest.writeString(packageName);
        dest.writeString(servicePrice);
        dest.writeDouble(serviceMinTimeDistance);
        dest.writeString(durationText);
        // Encodes the nullable Boolean in one byte so the reader can restore null as well as true
        // and false.
        dest.writeByte((byte) (hasShowProgress == null ? 0 : hasShowProgress ? 1 : 2));
        // Writes the cached LatLng fields as the last getter call or Parcel read left them, which
        // need not match the current lat and lng doubles. The doubles follow, and they are what
        // the getters use after unparceling.
        dest.writeParcelable(latLng1, flags);
        dest.writeParcelable(latLng2, flags);
        dest.writeParcelable(latLng3, flags);
        dest.writeDouble(lat1);
        dest.writeDouble(lng1);
        dest.writeDouble(lat2);
        dest.writeDouble(lng2);
        dest.writeDouble(lat3);
        dest.writeDouble(lng3);
        dest.writeInt(rating);
        dest.writeString(desc);
        dest.writeString(addressOrigin);
        dest.writeString(addressDest);
        dest.writeString(addressDestExtra);
        dest.writeInt(reserve);
        dest.writeInt(type);
        dest.writeParcelable(adsResponse, flags);
        dest.writeString(map);
        dest.writeString(url);
        dest.writeString(typeDelivery);
    }
}
