/*
 * Builds the older trip-creation body. Origin and destinations are full stop objects (address,
 * location, short address) rather than bare locations, and the service choice goes under
 * serviceCategoryType. Both constructors set one passenger, service type "NORMAL" and an "ONLINE"
 * payment; token, origin and destinations stay null until set. Unlike Tap30MakeTripRequest, it has
 * no current location, gateway, return flag or waiting time.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Tap30MakeTripRequestOld extends ToStringClass {

    /**
     * Values for serviceCategoryType; NORMAL here is sent as the text "NORMAL", unlike the newer
     * request's NORMAL.
     */
    public static final String DELIVERY = "DELIVERY";
    public static final String TAXI = "TAXI";
    public static final String NORMAL = "NORMAL";
    public static final String LINE = "LINE";

    @SerializedName("token")
    private String token;

    /**
     * Elements are Tap30MakeTripDestinationsRequest, not Tap30MakeTripDestinationsRequestOld.
     */
    @SerializedName("destinations")
    private ArrayList<Tap30MakeTripDestinationsRequest> destinations;

    /**
     * Both constructors start this at 1; the class has only a setter for it, which accepts any
     * int.
     */
    @SerializedName("numberOfPassengers")
    private int numberOfPassengers;

    @SerializedName("origin")
    private Tap30MakeTripDestinationsRequest origin;

    @SerializedName("payment")
    private Tap30MakeTripPayment tap30MakeTripPayment;

    @SerializedName("serviceCategoryType")
    private String serviceCategoryType;

    /**
     * Only the passenger count, service type and payment get values; the rest stay null.
     */
    public Tap30MakeTripRequestOld() {
        this.numberOfPassengers = 1;
        this.serviceCategoryType = Tap30MakeTripRequestOld.NORMAL;

        this.tap30MakeTripPayment = new Tap30MakeTripPayment();
    }

    /**
     * Keeps the caller's list and origin as passed, without copying them.
     */
    public Tap30MakeTripRequestOld(ArrayList<Tap30MakeTripDestinationsRequest> destinations, Tap30MakeTripDestinationsRequest origin) {
        this.numberOfPassengers = 1;
        this.serviceCategoryType = Tap30MakeTripRequestOld.NORMAL;
        this.destinations = destinations;
        this.origin = origin;
        this.tap30MakeTripPayment = new Tap30MakeTripPayment();
        this.serviceCategoryType = Tap30MakeTripRequestOld.NORMAL;
    }

    public ArrayList<Tap30MakeTripDestinationsRequest> getDestinations() {
        return destinations;
    }

    public Tap30MakeTripDestinationsRequest getOrigin() {
        return origin;
    }

    public String getServiceCategoryType() {
        return serviceCategoryType;
    }

    public Tap30MakeTripPayment getTap30MakeTripPayment() {
        return tap30MakeTripPayment;
    }

    public String getToken() {
        return token;
    }

    /**
     * Replaces the list reference; the previous list is no longer part of the request.
     */
    public void setDestinations(ArrayList<Tap30MakeTripDestinationsRequest> destinations) {
        this.destinations = destinations;
    }

    public void setNumberOfPassengers(int numberOfPassengers) {
        this.numberOfPassengers = numberOfPassengers;
    }

    public void setOrigin(Tap30MakeTripDestinationsRequest origin) {
        this.origin = origin;
    }

    public void setServiceCategoryType(String serviceCategoryType) {
        this.serviceCategoryType = serviceCategoryType;
    }

    public void setTap30MakeTripPayment(Tap30MakeTripPayment tap30MakeTripPayment) {
        this.tap30MakeTripPayment = tap30MakeTripPayment;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
