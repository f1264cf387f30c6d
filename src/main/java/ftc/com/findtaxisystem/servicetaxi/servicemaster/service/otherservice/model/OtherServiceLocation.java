/*
 * Gson maps the JSON keys lat, lng and address one-to-one onto the fields. The getters only read
 * them back, so a point stays as it was built or deserialized.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

/**
 * One point of an other-service trip (pick, dest or dest_extra): coordinates and address text.
 */
public class OtherServiceLocation extends ToStringClass {

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    @SerializedName("address")
    private String address;

    /**
     * The empty constructor lets Gson create the object before filling its fields; the
     * three-argument one builds a point to send.
     */
    public OtherServiceLocation() {
    }

    public OtherServiceLocation(double lat, double lng, String address) {
        this.lat = lat;
        this.lng = lng;
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }
}
