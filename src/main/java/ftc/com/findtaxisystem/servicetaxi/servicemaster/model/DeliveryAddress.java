/*
 * Holds one delivery address: coordinates, street address, pelak, unit, contact name and phone, a
 * description and a type, all as strings. Gson maps the fields by their annotated keys. The
 * Parcelable methods let an address travel inside CreateDeliveryResponse. The no-argument
 * constructor leaves every field null until the setters or decoding fill it.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class DeliveryAddress extends ToStringClass implements Parcelable{

    /**
     * Two string constants, each equal to its own name.
     */
    public final static String TYPE_ORIGIN = "TYPE_ORIGIN";
    public final static String TYPE_DESTINATION = "TYPE_DESTINATION";

    @SerializedName("id")
    private String id;
    /**
     * Latitude and longitude are kept as text, not numbers, both in JSON and in the Parcel.
     */
    @SerializedName("lat")
    private String lat;
    @SerializedName("lng")
    private String lng;
    @SerializedName("address")
    private String address;
    @SerializedName("pelak")
    private String pelak;
    @SerializedName("unit")
    private String unit;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("phone")
    private String phone;
    @SerializedName("desc")
    private String desc;
    @SerializedName("type")
    private String type;


    public DeliveryAddress() {

    }

    /**
     * Reads nine strings in the same order writeToParcel writes them: address, pelak, unit,
     * fullName, phone, desc, type, lat, lng. Any change to one order must be mirrored in the
     * other, or values land in the wrong fields.
     */
    protected DeliveryAddress(Parcel in) {
        address = in.readString();
        pelak = in.readString();
        unit = in.readString();
        fullName = in.readString();
        phone = in.readString();
        desc = in.readString();
        type = in.readString();
        lat = in.readString();
        lng = in.readString();
    }

    /**
     * Used by Android to rebuild addresses, including when CreateDeliveryResponse reads its origin
     * and destination.
     */
    public static final Creator<DeliveryAddress> CREATOR = new Creator<DeliveryAddress>() {
        @Override
        public DeliveryAddress createFromParcel(Parcel in) {
            return new DeliveryAddress(in);
        }

        @Override
        public DeliveryAddress[] newArray(int size) {
            return new DeliveryAddress[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getDesc() {
        return desc;
    }

    public String getFullName() {
        return fullName;
    }


    public String getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getPelak() {
        return pelak;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setPelak(String pelak) {
        this.pelak = pelak;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.writeString accepts null, so unset fields come back as null after reading.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(pelak);
        dest.writeString(unit);
        dest.writeString(fullName);
        dest.writeString(phone);
        dest.writeString(desc);
        dest.writeString(type);
        dest.writeString(lat);
        dest.writeString(lng);
    }
}
