/*
 * Mutable trip-request body: a caller creates it empty, fills it through the setters, and Gson
 * writes each field under its SerializedName key. It is also Parcelable, so it can travel between
 * Android components, and the parcel constructor reads fields in exactly the order writeToParcel
 * writes them. The class has no getters, so values leave the object only through JSON or a parcel.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class SnapBoxTripRequest extends ToStringClass implements Parcelable {

    @SerializedName("destination_details")
    private String destination_details;
    @SerializedName("extra_info")
    private String extra_info;
    @SerializedName("package_info")
    private String package_info;
    @SerializedName("recipient_cellphone")
    private String recipient_cellphone;
    @SerializedName("recipient_name")
    private String recipient_name;
    @SerializedName("destination_place_id")
    private int destination_place_id;
    @SerializedName("destination_lat")
    private String destination_lat;
    @SerializedName("destination_lng")
    private String destination_lng;
    @SerializedName("origin_lat")
    private String origin_lat;
    @SerializedName("origin_lng")
    private String origin_lng;
    /**
     * Travels through the parcel as an int and stays 0 when its setter is never called.
     */
    @SerializedName("intercity_tcv")
    private int intercity_tcv;
    @SerializedName("is_for_friend")
    private boolean is_for_friend;
    @SerializedName("services")
    private boolean services;
    @SerializedName("is_paid_by_recipient")
    private boolean is_paid_by_recipient;
    @SerializedName("round_trip")
    private boolean round_trip;
    @SerializedName("service_type")
    private int service_type;


    /**
     * Leaves every field at its Java default until the setters run: strings null, ints 0, booleans
     * false. Unset numbers and flags are therefore sent as 0 or false, while null strings are left
     * out by a Gson with default settings.
     */
    public SnapBoxTripRequest() {
    }

    /**
     * Must mirror writeToParcel field for field: five strings, an int, four strings, an int, four
     * booleans as bytes, then an int; any mismatch in order or type shifts every value after it.
     */
    protected SnapBoxTripRequest(Parcel in) {
        destination_details = in.readString();
        extra_info = in.readString();
        package_info = in.readString();
        recipient_cellphone = in.readString();
        recipient_name = in.readString();
        destination_place_id = in.readInt();
        destination_lat = in.readString();
        destination_lng = in.readString();
        origin_lat = in.readString();
        origin_lng = in.readString();
        intercity_tcv = in.readInt();
        // A byte of 0 reads as false and any other value as true; writeToParcel only writes 0 or
        // 1.
        is_for_friend = in.readByte() != 0;
        services = in.readByte() != 0;
        is_paid_by_recipient = in.readByte() != 0;
        round_trip = in.readByte() != 0;
        service_type = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild the object from a parcel and newArray to allocate
     * arrays of it.
     */
    public static final Creator<SnapBoxTripRequest> CREATOR = new Creator<SnapBoxTripRequest>() {
        @Override
        public SnapBoxTripRequest createFromParcel(Parcel in) {
            return new SnapBoxTripRequest(in);
        }

        @Override
        public SnapBoxTripRequest[] newArray(int size) {
            return new SnapBoxTripRequest[size];
        }
    };

    public void setDestination_details(String destination_details) {
        this.destination_details = destination_details;
    }

    public void setDestination_lat(String destination_lat) {
        this.destination_lat = destination_lat;
    }

    public void setDestination_lng(String destination_lng) {
        this.destination_lng = destination_lng;
    }

    public void setDestination_place_id(int destination_place_id) {
        this.destination_place_id = destination_place_id;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    public void setIntercity_tcv(int intercity_tcv) {
        this.intercity_tcv = intercity_tcv;
    }

    public void setIs_for_friend(boolean is_for_friend) {
        this.is_for_friend = is_for_friend;
    }

    public void setIs_paid_by_recipient(boolean is_paid_by_recipient) {
        this.is_paid_by_recipient = is_paid_by_recipient;
    }

    public void setOrigin_lat(String origin_lat) {
        this.origin_lat = origin_lat;
    }

    public void setOrigin_lng(String origin_lng) {
        this.origin_lng = origin_lng;
    }

    public void setPackage_info(String package_info) {
        this.package_info = package_info;
    }

    public void setRecipient_cellphone(String recipient_cellphone) {
        this.recipient_cellphone = recipient_cellphone;
    }

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }

    public void setRound_trip(boolean round_trip) {
        this.round_trip = round_trip;
    }

    /**
     * A single int here, unlike the service_types lists the price requests send.
     */
    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public void setServices(boolean services) {
        this.services = services;
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the parcel constructor reads them, so a new field has to be added
     * at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(destination_details);
        dest.writeString(extra_info);
        dest.writeString(package_info);
        dest.writeString(recipient_cellphone);
        dest.writeString(recipient_name);
        dest.writeInt(destination_place_id);
        dest.writeString(destination_lat);
        dest.writeString(destination_lng);
        dest.writeString(origin_lat);
        dest.writeString(origin_lng);
        dest.writeInt(intercity_tcv);
        // Each boolean goes out as one byte, so round_trip true is written as 1 and read back as
        // true.
        dest.writeByte((byte) (is_for_friend ? 1 : 0));
        dest.writeByte((byte) (services ? 1 : 0));
        dest.writeByte((byte) (is_paid_by_recipient ? 1 : 0));
        dest.writeByte((byte) (round_trip ? 1 : 0));
        dest.writeInt(service_type);
    }
}
