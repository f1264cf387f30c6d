package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import q3.a_2;
import q3.c_2;

public class OtherServiceMakeTripRequest extends ToStringClass{

    @c_2("token")
    private String token;

    @c_2("pick")
    private OtherServiceLocation sourceLocation;

    @c_2("dest")
    private OtherServiceLocation destinationLocation ;

    /**
     * Only filled by the four-argument constructor or setDestinationExtraLocation.
     */
    @c_2("dest_extra")
    @a_2(deserialize = false)
    private OtherServiceLocation destinationExtraLocation;

    /**
     * No constructor takes this, so setDeliveryInfo is the only way to fill it.
     */
    @c_2("deliveryInfo")
    @a_2(deserialize = false)
    private OtherServiceDeliveryInfo deliveryInfo;

    /**
     * Every field starts null, including token, until the setters are called.
     */
    public OtherServiceMakeTripRequest() {

    }

    /**
     * Leaves destinationExtraLocation null; use the four-argument form or its setter when a second
     * stop is needed.
     */
    public OtherServiceMakeTripRequest(String token, OtherServiceLocation sourceLocation, OtherServiceLocation destinationLocation) {
        this.token = token;
        this.sourceLocation = sourceLocation;
        this.destinationLocation = destinationLocation;
    }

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
