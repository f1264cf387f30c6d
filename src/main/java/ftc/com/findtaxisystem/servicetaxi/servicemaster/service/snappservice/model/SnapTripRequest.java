/*
 * Describes a trip request: service type, origin, destination and an optional extra destination as
 * coordinates, plus several Boolean flags and two hurry fields. The four value constructors set
 * destination_details to an empty string, destination_place_id to 0.0, and services, round_trip
 * and is_paid_by_recipient to false. The first two constructors fix service_type at 1, and the
 * last two take it as an argument. toString comes from ToStringClass. The parcel form carries a
 * subset of the fields, with each Boolean encoded as one byte.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class SnapTripRequest extends ToStringClass implements Parcelable {

    @SerializedName("service_type")
    private int service_type;

    @SerializedName("origin_lat")
    private double origin_lat;

    @SerializedName("origin_lng")
    private double origin_lng;

    @SerializedName("destination_lat")
    private double destination_lat;

    @SerializedName("destination_lng")
    private double destination_lng;

    /**
     * Both extra-destination values stay 0.0 unless the six- or seven-argument constructor or
     * their setters set them.
     */
    @SerializedName("extra_destination_lat")
    private double extra_destination_lat;

    @SerializedName("extra_destination_lng")
    private double extra_destination_lng;

    @SerializedName("destination_place_id")
    private double destination_place_id;

    /**
     * Boxed Booleans can be null, and the parcel code keeps null apart from false. The no-argument
     * constructor leaves all four null. is_for_friend has no setter or constructor argument, so it
     * stays null unless a parcel or deserialization fills it.
     */
    @SerializedName("services")
    private Boolean services;

    @SerializedName("round_trip")
    private Boolean round_trip;

    @SerializedName("is_paid_by_recipient")
    private Boolean is_paid_by_recipient;

    /**
     * hurry_flag and hurry_price stay null until setActiveHurry runs. They are not written to the
     * parcel, so an unparcelled copy has both null.
     */
    @SerializedName("hurry_flag")
    private String hurry_flag;

    @SerializedName("hurry_price")
    private String hurry_price;

    @SerializedName("destination_details")
    private String destination_details;

    /**
     * intercity_tcv has no setter or constructor argument, so it keeps the value 0 unless it is
     * read in. It does travel through the parcel.
     */
    @SerializedName("intercity_tcv")
    private int intercity_tcv;

    @SerializedName("is_for_friend")
    private Boolean is_for_friend;

    public SnapTripRequest() {
    }

    /**
     * Coordinate-only form with service_type 1. The extra-destination fields stay 0.0 and
     * is_for_friend stays null.
     */
    public SnapTripRequest(double origin_lat, double origin_lng, double destination_lat, double destination_lng) {
        this.destination_details = "";
        this.service_type = 1;
        this.origin_lat = origin_lat;
        this.origin_lng = origin_lng;
        this.destination_lat = destination_lat;
        this.destination_lng = destination_lng;
        this.destination_place_id = 0.0;
        this.services = false;
        this.round_trip = false;
        this.is_paid_by_recipient = false;
    }

    public SnapTripRequest(double origin_lat, double origin_lng, double destination_lat, double destination_lng, double extra_destination_lat, double extra_destination_lng) {
        this.destination_details = "";
        this.service_type = 1;
        this.origin_lat = origin_lat;
        this.origin_lng = origin_lng;
        this.destination_lat = destination_lat;
        this.destination_lng = destination_lng;
        this.extra_destination_lat = extra_destination_lat;
        this.extra_destination_lng = extra_destination_lng;
        this.destination_place_id = 0.0;
        this.services = false;
        this.round_trip = false;
        this.is_paid_by_recipient = false;
    }

    /**
     * Same as the four-coordinate form, but the caller chooses the service type.
     */
    public SnapTripRequest(int service_type, double origin_lat, double origin_lng, double destination_lat, double destination_lng) {
        this.destination_details = "";
        this.service_type = service_type;
        this.origin_lat = origin_lat;
        this.origin_lng = origin_lng;
        this.destination_lat = destination_lat;
        this.destination_lng = destination_lng;
        this.destination_place_id = 0.0;
        this.services = false;
        this.round_trip = false;
        this.is_paid_by_recipient = false;
    }

    public SnapTripRequest(int service_type, double origin_lat, double origin_lng, double destination_lat, double destination_lng, double extra_destination_lat, double extra_destination_lng) {
        this.destination_details = "";
        this.service_type = service_type;
        this.origin_lat = origin_lat;
        this.origin_lng = origin_lng;
        this.destination_lat = destination_lat;
        this.destination_lng = destination_lng;
        this.extra_destination_lat = extra_destination_lat;
        this.extra_destination_lng = extra_destination_lng;
        this.destination_place_id = 0.0;
        this.services = false;
        this.round_trip = false;
        this.is_paid_by_recipient = false;
    }

    /**
     * Reads must match writeToParcel exactly: an int, a string, an int, seven doubles, then four
     * bytes. Each flag byte decodes 0 to null, 1 to true and any other value to false. For
     * example, a written false arrives as 2, and 2 == 1 gives false.
     */
    protected SnapTripRequest(Parcel in) {
        service_type = in.readInt();
        destination_details = in.readString();
        intercity_tcv = in.readInt();
        origin_lat = in.readDouble();
        origin_lng = in.readDouble();
        destination_lat = in.readDouble();
        destination_lng = in.readDouble();
        extra_destination_lat = in.readDouble();
        extra_destination_lng = in.readDouble();
        destination_place_id = in.readDouble();
        byte tmpServices = in.readByte();
        services = tmpServices == 0 ? null : tmpServices == 1;
        byte tmpRound_trip = in.readByte();
        round_trip = tmpRound_trip == 0 ? null : tmpRound_trip == 1;
        byte tmpIs_paid_by_recipient = in.readByte();
        is_paid_by_recipient = tmpIs_paid_by_recipient == 0 ? null : tmpIs_paid_by_recipient == 1;
        byte tmpis_for_friend = in.readByte();
        is_for_friend = tmpis_for_friend == 0 ? null : tmpis_for_friend == 1;
    }

    public static final Creator<SnapTripRequest> CREATOR = new Creator<SnapTripRequest>() {
        @Override
        public SnapTripRequest createFromParcel(Parcel in) {
            return new SnapTripRequest(in);
        }

        @Override
        public SnapTripRequest[] newArray(int size) {
            return new SnapTripRequest[size];
        }
    };

    public double getDestination_lat() {
        return destination_lat;
    }

    public double getDestination_lng() {
        return destination_lng;
    }

    public double getDestination_place_id() {
        return destination_place_id;
    }

    public double getExtra_destination_lat() {
        return extra_destination_lat;
    }

    public double getExtra_destination_lng() {
        return extra_destination_lng;
    }

    public Boolean getIs_paid_by_recipient() {
        return is_paid_by_recipient;
    }

    public double getOrigin_lat() {
        return origin_lat;
    }

    public double getOrigin_lng() {
        return origin_lng;
    }

    public Boolean getRound_trip() {
        return round_trip;
    }

    public int getService_type() {
        return service_type;
    }

    public Boolean getServices() {
        return services;
    }

    /**
     * Marks the request as hurried by setting the flag to "1" and the price to "-1". No method in
     * this class clears them again.
     */
    public void setActiveHurry() {
        this.hurry_flag = "1";
        this.hurry_price = "-1";
    }

    public void setDestination_lat(double destination_lat) {
        this.destination_lat = destination_lat;
    }

    public void setDestination_lng(double destination_lng) {
        this.destination_lng = destination_lng;
    }

    public void setDestination_place_id(double destination_place_id) {
        this.destination_place_id = destination_place_id;
    }

    public void setExtra_destination_lat(double extra_destination_lat) {
        this.extra_destination_lat = extra_destination_lat;
    }

    public void setExtra_destination_lng(double extra_destination_lng) {
        this.extra_destination_lng = extra_destination_lng;
    }

    public void setIs_paid_by_recipient(Boolean is_paid_by_recipient) {
        this.is_paid_by_recipient = is_paid_by_recipient;
    }

    public void setOrigin_lat(double origin_lat) {
        this.origin_lat = origin_lat;
    }

    public void setOrigin_lng(double origin_lng) {
        this.origin_lng = origin_lng;
    }

    public void setRound_trip(Boolean round_trip) {
        this.round_trip = round_trip;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public void setServices(Boolean services) {
        this.services = services;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order that the Parcel constructor reads, and hurry_flag and
        // hurry_price are left out.
        dest.writeInt(service_type);
        dest.writeString(destination_details);
        dest.writeInt(intercity_tcv);
        dest.writeDouble(origin_lat);
        dest.writeDouble(origin_lng);
        dest.writeDouble(destination_lat);
        dest.writeDouble(destination_lng);
        dest.writeDouble(extra_destination_lat);
        dest.writeDouble(extra_destination_lng);
        dest.writeDouble(destination_place_id);
        // Uses a three-state encoding: null becomes 0, true becomes 1 and false becomes 2. This
        // lets null survive the round trip instead of turning into false.
        dest.writeByte((byte) (services == null ? 0 : services ? 1 : 2));
        dest.writeByte((byte) (round_trip == null ? 0 : round_trip ? 1 : 2));
        dest.writeByte((byte) (is_paid_by_recipient == null ? 0 : is_paid_by_recipient ? 1 : 2));
        dest.writeByte((byte) (is_for_friend == null ? 0 : is_for_friend ? 1 : 2));
    }
}
