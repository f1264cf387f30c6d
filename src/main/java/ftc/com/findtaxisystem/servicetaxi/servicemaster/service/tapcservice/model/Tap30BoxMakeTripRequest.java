package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import q3.c_2;

public class Tap30BoxMakeTripRequest extends ToStringClass {

    public static final String BIKE_DELIVERY = "BIKE_DELIVERY";

    public static final String DELIVERY = "DELIVERY";

    @c_2(value = "token")
    private String token;

    /**
     * Defaults to BIKE_DELIVERY; pass DELIVERY or another key through setServiceKey to change it.
     */
    @c_2(value = "serviceKey")
    private String serviceKey = BIKE_DELIVERY;

    /**
     * Defaults to 1 and, being a primitive, can never be null.
     */
    @c_2(value = "numberOfPassengers")
    private int numberOfPassengers = 1;

    @c_2(value = "origin")
    private Tap30MakeTripDestinationLocationRequest origin;

    @c_2(value = "destinations")
    private ArrayList<Tap30MakeTripDestinationLocationRequest> destinations;

    @c_2(value = "receiver")
    private Tap30BoxMakeTripReceiverRequest receiver;

    @c_2(value = "requestDescription")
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
     * Keeps the caller's list reference without copying, so later edits to it change this request.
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

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

}
