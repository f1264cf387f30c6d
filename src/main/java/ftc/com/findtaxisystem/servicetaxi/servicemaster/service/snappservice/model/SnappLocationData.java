/*
 * Holds one place suggestion: name, area length, distance, type, place id and description as
 * strings, plus a nested location with latitude and longitude. Every value stays as the string
 * Gson reads, so callers must parse numeric ones such as distance themselves.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import com.google.gson.annotations.SerializedName;

public class SnappLocationData {

    @SerializedName("name")
    private String name;

    @SerializedName("area_length")
    private String area_length;

    @SerializedName("distance")
    private String distance;

    @SerializedName("type")
    private String type;

    @SerializedName("place_id")
    private String place_id;

    @SerializedName("description")
    private String description;

    /**
     * This nested object is null when the reply has no "location" key.
     */
    @SerializedName("location")
    private SnappLocationLatLng location;

    public String getArea_length() {
        return area_length;
    }

    public String getDescription() {
        return description;
    }

    public String getDistance() {
        return distance;
    }

    public SnappLocationLatLng getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getPlace_id() {
        return place_id;
    }

    public String getType() {
        return type;
    }
}
