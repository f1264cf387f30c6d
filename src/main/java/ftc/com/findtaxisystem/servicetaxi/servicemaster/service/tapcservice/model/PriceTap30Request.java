/*
 * Price request body built from an origin and one or two destinations. Both filling constructors
 * set the same defaults: no return trip, zero waiting time, pickup suggestions on, gateway "CAB"
 * and ORIGIN_FIRST metadata. The no-argument constructor leaves every object field null.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class PriceTap30Request extends ToStringClass {

    @SerializedName(value = "destinations")
    private ArrayList<PriceTap30AddressRequest> destinations;

    @SerializedName(value = "origin")
    private PriceTap30AddressRequest origin;

    @SerializedName(value = "hasReturn")
    private Boolean hasReturn;

    /**
     * Primitive int, so it is present in the JSON even when unset, as 0, unlike the Boolean
     * fields, which stay null until a filling constructor sets them.
     */
    @SerializedName(value = "waitingTime")
    private int waitingTime;

    @SerializedName(value = "pickupSuggestions")
    private Boolean pickupSuggestions;

    @SerializedName(value = "gateway")
    private String gateway;

    @SerializedName(value = "metadata")
    private PriceSollaFenMetaDataRequest metadata;

    /**
     * Leaves destinations, origin and the flags null; the class has no setters, so nothing in it
     * fills such an instance afterwards.
     */
    public PriceTap30Request() {
    }

    public PriceTap30Request(PriceTap30AddressRequest origin, PriceTap30AddressRequest destination0) {
        this.destinations = new ArrayList<>();
        this.destinations.add(destination0);
        this.origin = origin;
        this.hasReturn = false;
        this.waitingTime = 0;
        this.pickupSuggestions = true;
        this.gateway = "CAB";
        // Same text as PriceSollaFenMetaDataRequest.ORIGIN_FIRST; keep the two in step if either
        // changes.
        this.metadata = new PriceSollaFenMetaDataRequest("ORIGIN_FIRST", "ORIGIN_FIRST");
    }

    /**
     * Keeps destination order as passed, with destination0 first and then destination1; the
     * remaining defaults match the one-destination constructor.
     */
    public PriceTap30Request(PriceTap30AddressRequest origin, PriceTap30AddressRequest destination0, PriceTap30AddressRequest destination1) {
        this.destinations = new ArrayList<>();
        this.destinations.add(destination0);
        this.destinations.add(destination1);
        this.origin = origin;
        this.hasReturn = false;
        this.waitingTime = 0;
        this.pickupSuggestions = true;
        this.gateway = "CAB";
        this.metadata = new PriceSollaFenMetaDataRequest("ORIGIN_FIRST", "ORIGIN_FIRST");
    }
    /**
     * Returns the internal list itself, so adding to it changes this request's destinations; it is
     * null for an instance from the no-argument constructor.
     */
    public ArrayList<PriceTap30AddressRequest> getDestinations() {
        return destinations;
    }

    public Boolean getHasReturn() {
        return hasReturn;
    }

    public PriceTap30AddressRequest getOrigin() {
        return origin;
    }

}
