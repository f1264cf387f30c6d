/*
 * Gson serializes this pair of coordinates. It has only a two-argument constructor and getters, so
 * each point is fixed when it is built, and its field names match their JSON keys.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

/**
 * One point of a Snapp price or hurry-price request, under the JSON keys "lat" and "lng".
 */
public class SnapLocationPoint extends ToStringClass {

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    public SnapLocationPoint(double lat, double lng) {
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
