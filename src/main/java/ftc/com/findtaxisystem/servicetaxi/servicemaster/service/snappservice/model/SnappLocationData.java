package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import serialization.JsonKey;

/**
 * One search prediction. distance and area_length arrive as strings, so the caller must parse
 * them.
 */
public class SnappLocationData {

    @JsonKey("name")
    private String name;

    @JsonKey("area_length")
    private String area_length;

    @JsonKey("distance")
    private String distance;

    @JsonKey("type")
    private String type;

    @JsonKey("place_id")
    private String place_id;

    @JsonKey("description")
    private String description;

    /**
     * Coordinates come as strings in a nested object.
     */
    @JsonKey("location")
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
