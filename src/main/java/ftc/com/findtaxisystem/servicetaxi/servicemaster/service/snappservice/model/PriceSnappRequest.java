/*
 * Price-query body that carries origin and destination as separate coordinate strings, plus an
 * optional extra destination. The four constructors differ only in whether the tag is passed in or
 * fixed to TAG_2, and whether the extra destination is given. Every constructor fixes service_type
 * to 1, sub_service_type and destination_place_id to 0, and both flags to false. The hurry fields
 * stay null until setActiveHurry runs, and that call must come before serialization for them to be
 * sent.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class PriceSnappRequest extends ToStringClass {
    /**
     * Values for the tag field; the constructors without a tag parameter use TAG_2.
     */
    public final static String TAG_1 = "1";
    public final static String TAG_2 = "2";

    @SerializedName("tag")
    private final String tag;

    @SerializedName("service_type")
    private final int service_type;

    @SerializedName("sub_service_type")
    private final int sub_service_type;
    @SerializedName("destination_place_id")
    private final int destination_place_id;
    @SerializedName("destination_lng")
    private final String destination_lng;

    @SerializedName("destination_lat")
    private final String destination_lat;

    @SerializedName("origin_lat")
    private final String origin_lat;

    @SerializedName("origin_lng")
    private final String origin_lng;

    /**
     * Not final because setActiveHurry fills it after construction; it is null until then.
     */
    @SerializedName("hurry_flag")
    private String hurry_flag;

    @SerializedName("hurry_price")
    private String hurry_price;

    @SerializedName("services")
    private final Boolean services;

    @SerializedName("round_trip")
    private final Boolean round_trip;

    /**
     * With deserialize = false, a Gson built to honor Expose skips this key when reading JSON but
     * still writes it; a Gson without that setting ignores the annotation.
     */
    @Expose(deserialize = false)
    @SerializedName("extra_destination_lat")
    private String extra_destination_lat;

    @Expose(deserialize = false)
    @SerializedName("extra_destination_lng")
    private String extra_destination_lng;

    /**
     * String.valueOf turns each coordinate into text, so 35.7 becomes "35.7", but a magnitude
     * under 0.001 comes out in E notation, as 0.0005 gives "5.0E-4". The extra destination fields
     * stay null here, and a Gson with default settings omits null fields from the JSON.
     */
    public PriceSnappRequest(String tag, double originLat, double originLng, double destinationLat, double destinationLng) {
        this.tag = tag;
        this.service_type = 1;
        this.sub_service_type = 0;
        this.destination_place_id = 0;

        this.destination_lng = String.valueOf(destinationLng);
        this.destination_lat = String.valueOf(destinationLat);

        this.origin_lat = String.valueOf(originLat);
        this.origin_lng = String.valueOf(originLng);

        this.services = false;
        this.round_trip = false;
    }


    /**
     * Same as the first constructor, but it also fills both extra destination fields, so those
     * keys are written.
     */
    public PriceSnappRequest(String tag, double originLat, double originLng, double destinationLat, double destinationLng, double exDestinationLat, double exDestinationLng) {
        this.tag = tag;
        this.service_type = 1;
        this.sub_service_type = 0;
        this.destination_place_id = 0;

        this.destination_lng = String.valueOf(destinationLng);
        this.destination_lat = String.valueOf(destinationLat);

        this.origin_lat = String.valueOf(originLat);
        this.origin_lng = String.valueOf(originLng);

        this.extra_destination_lat = String.valueOf(exDestinationLat);

        this.extra_destination_lng = String.valueOf(exDestinationLng);

        this.services = false;
        this.round_trip = false;
    }


    /**
     * Uses TAG_2 as the tag and otherwise matches the four-coordinate constructor that takes a
     * tag.
     */
    public PriceSnappRequest(double originLat, double originLng, double destinationLat, double destinationLng) {
        this.tag = TAG_2;
        this.service_type = 1;
        this.sub_service_type = 0;
        this.destination_place_id = 0;

        this.destination_lng = String.valueOf(destinationLng);
        this.destination_lat = String.valueOf(destinationLat);

        this.origin_lat = String.valueOf(originLat);
        this.origin_lng = String.valueOf(originLng);

        this.services = false;
        this.round_trip = false;
    }


    /**
     * Uses TAG_2 as the tag and, like the seven-argument constructor, fills the extra destination.
     */
    public PriceSnappRequest(double originLat, double originLng, double destinationLat, double destinationLng, double exDestinationLat, double exDestinationLng) {
        this.tag = TAG_2;
        this.service_type = 1;
        this.sub_service_type = 0;
        this.destination_place_id = 0;

        this.destination_lng = String.valueOf(destinationLng);
        this.destination_lat = String.valueOf(destinationLat);

        this.origin_lat = String.valueOf(originLat);
        this.origin_lng = String.valueOf(originLng);

        this.extra_destination_lat = String.valueOf(exDestinationLat);
        this.extra_destination_lng = String.valueOf(exDestinationLng);

        this.services = false;
        this.round_trip = false;
    }

    public String getDestination_lat() {
        return destination_lat;
    }

    public String getDestination_lng() {
        return destination_lng;
    }

    public int getDestination_place_id() {
        return destination_place_id;
    }

    public String getExtra_destination_lat() {
        return extra_destination_lat;
    }

    public String getExtra_destination_lng() {
        return extra_destination_lng;
    }

    public String getOrigin_lat() {
        return origin_lat;
    }

    public String getOrigin_lng() {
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

    public int getSub_service_type() {
        return sub_service_type;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Turns on hurry mode with the same pair of values HurryPriceSnappRequest holds by default;
     * repeat calls change nothing, and no method here turns it back off.
     */
    public void setActiveHurry() {
        this.hurry_flag = "1";
        this.hurry_price = "-1";
    }
}
