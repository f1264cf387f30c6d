/*
 * Describes a delivery: origin and destination addresses, whether the recipient pays, and whether
 * it is a round trip, mapped by Gson to the keys in its annotations. It has only getters and
 * setters with no checks, so a null address stays null.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.DeliveryAddress;

import com.google.gson.annotations.SerializedName;

public class OtherServiceDeliveryInfo extends ToStringClass {

    @SerializedName("destination")
    private DeliveryAddress destination;

    /**
     * Because the field name already begins with is, the getter becomes isIs_paid_by_recipient;
     * Gson still uses the annotated key.
     */
    @SerializedName("is_paid_by_recipient")
    private boolean is_paid_by_recipient;

    @SerializedName("origin")
    private DeliveryAddress origin;

    /**
     * As primitives, this flag and the one above default to false when the JSON omits their keys.
     */
    @SerializedName("round_trip")
    private boolean round_trip;


    public DeliveryAddress getDestination() {
        return destination;
    }

    public DeliveryAddress getOrigin() {
        return origin;
    }

    public boolean isIs_paid_by_recipient() {
        return is_paid_by_recipient;
    }

    public boolean isRound_trip() {
        return round_trip;
    }

    public void setDestination(DeliveryAddress destination) {
        this.destination = destination;
    }

    public void setIs_paid_by_recipient(boolean is_paid_by_recipient) {
        this.is_paid_by_recipient = is_paid_by_recipient;
    }

    public void setOrigin(DeliveryAddress origin) {
        this.origin = origin;
    }

    public void setRound_trip(boolean round_trip) {
        this.round_trip = round_trip;
    }

}
