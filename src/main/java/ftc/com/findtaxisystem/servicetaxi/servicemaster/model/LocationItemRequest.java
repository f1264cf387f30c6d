/*
 * A serializable point whose lat and lng are written as JSON numbers.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

/**
 * One point whose address name is asked for in a LocationListRequest; LocationItemResponse adds
 * the address to it.
 */
public class LocationItemRequest extends ToStringClass {

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    /**
     * The empty constructor leaves both coordinates at 0.0; the two-argument one builds a request
     * in code.
     */
    public LocationItemRequest() {
    }

    public LocationItemRequest(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
