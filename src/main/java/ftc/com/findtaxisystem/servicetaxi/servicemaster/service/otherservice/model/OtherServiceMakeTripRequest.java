/*
 * Request body for making a trip: a token, pick-up, destination, an optional extra destination and
 * optional delivery info. Gson writes these under the keys token, pick, dest, dest_extra and
 * deliveryInfo. The two constructors cover trips with and without an extra stop. Delivery info is
 * set only through setDeliveryInfo.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtherServiceMakeTripRequest extends ToStringClass{

    @SerializedName("token")
    private String token;

    @SerializedName("pick")
    private OtherServiceLocation sourceLocation;

    @SerializedName("dest")
    private OtherServiceLocation destinationLocation ;

    /**
     * Expose is honoured only by a Gson built with excludeFieldsWithoutExposeAnnotation; there it
     * marks this field as written to JSON but never read back, and with a default Gson it has no
     * effect.
     */
    @SerializedName("dest_extra")
    @Expose(deserialize = false)
    private OtherServiceLocation destinationExtraLocation;

    /**
     * Carries the same Expose rule as dest_extra. No constructor sets this field, so it stays null
     * unless setDeliveryInfo is called.
     */
    @SerializedName("deliveryInfo")
    @Expose(deserialize = false)
    private OtherServiceDeliveryInfo deliveryInfo;

    public OtherServiceMakeTripRequest() {

    }

    /**
     * Builds the two-stop form. destinationExtraLocation stays null, and a default Gson leaves
     * null fields out, so the body has no dest_extra key.
     */
    public OtherServiceMakeTripRequest(String token, OtherServiceLocation sourceLocation, OtherServiceLocation destinationLocation) {
        this.token = token;
        this.sourceLocation = sourceLocation;
        this.destinationLocation = destinationLocation;
    }

    /**
     * Same as the three-argument form, plus an extra destination that Gson sends as dest_extra
     * when it is not null.
     */
    public OtherServiceMakeTripRequest(String token, OtherServiceLocation sourceLocation,
                                       OtherServiceLocation destinationLocation,
                                       OtherServiceLocation destinationExtraLocation) {
        this.token = token;
        this.sourceLocation = sourceLocation;
        this.destinationLocation = destinationLocation;
        this.destinationExtraLocation = destinationExtraLocation;
    }

    public OtherServiceDeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public OtherServiceLocation getDestinationExtraLocation() {
        return destinationExtraLocation;
    }

    public OtherServiceLocation getDestinationLocation() {
        return destinationLocation;
    }

    public OtherServiceLocation getSourceLocation() {
        return sourceLocation;
    }

    public String getToken() {
        return token;
    }

    public void setDeliveryInfo(OtherServiceDeliveryInfo deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public void setDestinationExtraLocation(OtherServiceLocation destinationExtraLocation) {
        this.destinationExtraLocation = destinationExtraLocation;
    }

    public void setDestinationLocation(OtherServiceLocation destinationLocation) {
        this.destinationLocation = destinationLocation;
    }

    public void setSourceLocation(OtherServiceLocation sourceLocation) {
        this.sourceLocation = sourceLocation;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
