/*
 * Holds one taxi status with a name, a boxed latitude and longitude, and a location that is set
 * through setLocation. Several getters return fixed values: getIcon always gives -1, and the
 * neighbourhood and congestion getters always give the text "null".
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TaxiStatus implements Serializable {
    public String getLocation() {
        // Returns the four-letter text "null", not a null reference, when location is null or
        // empty.
        return location != null && location.length() != 0 ? location : "null";
    }

    public int getIcon() {
        return -1;
    }

    private String location;

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    @SerializedName("lat")
    private Double lat;

    @SerializedName("lng")
    private Double lng;

    @SerializedName("neighbourhoodCode")
    private final String neighbourhoodCode= "";

    public String getNeighbourhoodCode() {
        return "null";
    }

    public String getCongestionControl() {
        return "null";
    }

    @SerializedName("congestionControl")
    private final String congestionControl= "";

    public void setLocation(String location) {
        this.location = location;
    }
}
