/*
 * Trip request with an origin, destinations, a receiver and a description, filled through setters
 * and read back only for its token. Defaults apply before any setter runs: serviceKey is
 * BIKE_DELIVERY and numberOfPassengers is 1, while DELIVERY is the other key defined here for
 * setServiceKey. Origin and each destination share the Tap30MakeTripDestinationLocationRequest
 * type.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Tap30BoxMakeTripRequest extends ToStringClass {

    public static final String BIKE_DELIVERY = "BIKE_DELIVERY";

    public static final String DELIVERY = "DELIVERY";

    @SerializedName(value = "token")
    private String token;

    @SerializedName(value = "serviceKey")
    private String serviceKey = BIKE_DELIVERY;

    /**
     * Primitive, so it is always serialized; setNumberOfPassengers accepts zero or negative values
     * with no check.
     */
    @SerializedName(value = "numberOfPassengers")
    private int numberOfPassengers = 1;

    @SerializedName(value = "origin")
    private Tap30MakeTripDestinationLocationRequest origin;

    @SerializedName(value = "destinations")
    private ArrayList<Tap30MakeTripDestinationLocationRequest> destinations;

    @SerializedName(value = "receiver")
    private Tap30BoxMakeTripReceiverRequest receiver;

    @SerializedName(value = "requestDescription")
    private String requestDescription;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNumberOfPassengers(int numberOfPassengers) {
        this.numberOfPassengers = numberOfPassengers;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this request.
     */
    public void setDestinations(ArrayList<Tap30MakeTripDestinationLocationRequest> destinations) {
        this.destinations = destinations;
    }

    public void setOrigin(Tap30MakeTripDestinationLocationRequest origin) {
        this.origin = origin;
    }

    public void setReceiver(Tap30BoxMakeTripReceiverRequest receiver) {
        this.receiver = receiver;
    }

    public void setRequestDescription(String requestDescription) {
        this.requestDescription = requestDescription;
    }

    /**
     * Takes any string, not only the two constants above; with Gson's default settings, passing
     * null drops the serviceKey key from the output.
     */
    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

}
