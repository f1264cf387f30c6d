/*
 * Builds the body of a trip-creation request from several parts: origin, a list of destination
 * locations, an optional current location, passenger count, service key, payment, gateway, return
 * flag and waiting time. @SerializedName ties each part to a JSON key. Both constructors set the
 * same defaults: one passenger, no wait, no return, service key "STANDARD", gateway "CAB" and an
 * "ONLINE" payment. The token, the locations and any overrides are what the setters then fill.
 * gateway, hasReturn and waitingTime have no accessors in this class, so they are sent with their
 * constructor values. The class is not Parcelable, although its payment part is.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Tap30MakeTripRequest extends ToStringClass {

    /**
     * Candidate values for serviceKey. NORMAL is sent as "STANDARD", while
     * Tap30MakeTripRequestOld.NORMAL is sent as "NORMAL", so use the constant of the class being
     * built.
     */
    public static final String DELIVERY = "DELIVERY";
    public static final String TAXI = "TAXI";
    public static final String PLUS = "PLUS";
    public static final String NORMAL = "STANDARD";
    public static final String LINE = "LINE";
    public static final String WOMEN = "WOMEN";

    @SerializedName("token")
    private String token;

    @SerializedName("currentLocation")
    private Tap30MakeTripDestinationLocationRequest currentLocation;

    /**
     * Bare location objects, not the address-carrying stop type used by the older request.
     */
    @SerializedName("destinations")
    private ArrayList<Tap30MakeTripDestinationLocationRequest> destinations;

    /**
     * Java would default this int to 0, but both constructors set it to 1; the setter accepts any
     * value unchecked.
     */
    @SerializedName("numberOfPassengers")
    private int numberOfPassengers;

    @SerializedName("origin")
    private Tap30MakeTripDestinationLocationRequest origin;

    @SerializedName("payment")
    private Tap30MakeTripPayment tap30MakeTripPayment;

    @SerializedName("serviceKey")
    private String serviceKey;

    @SerializedName("gateway")
    private String gateway;

    @SerializedName("hasReturn")
    private boolean hasReturn;

    /**
     * Both constructors set this to 0, and this class offers no setter for it.
     */
    @SerializedName("waitingTime")
    private int waitingTime;

    /**
     * Values for gateway; the constructors here only ever assign CAB.
     */
    public static final String GETWAY_TYPE_CAB = "CAB";
    public static final String GETWAY_TYPE_WEB = "WEB";

    /**
     * token, origin, destinations and currentLocation stay null until their setters are called.
     */
    public Tap30MakeTripRequest() {
        this.numberOfPassengers = 1;
        this.waitingTime = 0;
        this.serviceKey = Tap30MakeTripRequest.NORMAL;
        this.gateway = GETWAY_TYPE_CAB;
        this.hasReturn = false;

        this.tap30MakeTripPayment = new Tap30MakeTripPayment();
    }

    /**
     * Stores the given list and origin by reference; currentLocation and token remain null.
     */
    public Tap30MakeTripRequest(ArrayList<Tap30MakeTripDestinationLocationRequest> destinations, Tap30MakeTripDestinationLocationRequest origin) {
        this.numberOfPassengers = 1;
        this.waitingTime = 0;
        this.serviceKey = Tap30MakeTripRequest.NORMAL;
        this.hasReturn = false;
        this.destinations = destinations;
        this.origin = origin;
        this.tap30MakeTripPayment = new Tap30MakeTripPayment();
        this.serviceKey = Tap30MakeTripRequest.NORMAL;
        this.hasReturn = false;
        this.gateway = GETWAY_TYPE_CAB;
    }

    public Tap30MakeTripDestinationLocationRequest getCurrentLocation() {
        return currentLocation;
    }

    public ArrayList<Tap30MakeTripDestinationLocationRequest> getDestinations() {
        return destinations;
    }

    public int getNumberOfPassengers() {
        return numberOfPassengers;
    }

    public Tap30MakeTripDestinationLocationRequest getOrigin() {
        return origin;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public Tap30MakeTripPayment getTap30MakeTripPayment() {
        return tap30MakeTripPayment;
    }

    public String getToken() {
        return token;
    }

    public void setCurrentLocation(Tap30MakeTripDestinationLocationRequest currentLocation) {
        this.currentLocation = currentLocation;
    }

    /**
     * Keeps the list object itself, so later changes the caller makes to it appear in this
     * request.
     */
    public void setDestinations(ArrayList<Tap30MakeTripDestinationLocationRequest> destinations) {
        this.destinations = destinations;
    }

    public void setNumberOfPassengers(int numberOfPassengers) {
        this.numberOfPassengers = numberOfPassengers;
    }

    public void setOrigin(Tap30MakeTripDestinationLocationRequest origin) {
        this.origin = origin;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public void setTap30MakeTripPayment(Tap30MakeTripPayment tap30MakeTripPayment) {
        this.tap30MakeTripPayment = tap30MakeTripPayment;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
