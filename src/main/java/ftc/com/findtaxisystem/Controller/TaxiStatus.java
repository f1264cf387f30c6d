/*
 * Gson-mapped record holding a position (lat, lng), a name, a neighbourhood code and a congestion
 * control value, plus a location string. The getters for location, congestion control and
 * neighbourhood code return the text "null" whenever the value is null or empty, which matches the
 * "null" path segments TaxiController uses in cost URLs.
 */
package ftc.com.findtaxisystem.Controller;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaxiStatus implements Serializable {
    @SerializedName("lat")
    private Double lat;
    @SerializedName("lng")
    private Double lng;
    @SerializedName("name")
    private String name;
    @SerializedName("neighbourhoodCode")
    private String neighbourhoodCode = "";
    @SerializedName("congestionControl")
    private String congestionControl = "";

    /**
     * Has no SerializedName, but Gson still maps it by its field name "location"; setLocation can
     * also fill it.
     */
    private String location;

    public String getLocation() {
        if (location == null || location.length() == 0)
            return "null";
        return location;
    }

    /**
     * Returns -1 for every instance.
     */
    public int getIcon() {
        return -1;
    }

    public Double getLat() {

        return lat;
    }

    public Double getLng() {

        return lng;
    }

    public String getName() {

        return name;
    }

    public String getCongestionControl() {
        if (this.congestionControl == null || congestionControl.length() == 0)
            return "null";
        return this.congestionControl;
    }

    public String getNeighbourhoodCode() {
        if (this.neighbourhoodCode != null && neighbourhoodCode.length() != 0)
            return this.neighbourhoodCode;
        return "null";
    }

    public void setLocation(String location) {
        this.location = location;
    }

}
