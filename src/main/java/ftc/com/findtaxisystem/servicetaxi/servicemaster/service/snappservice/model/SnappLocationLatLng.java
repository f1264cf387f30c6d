package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import serialization.JsonKey;

/**
 * Coordinates are kept as strings; parse them before doing any arithmetic.
 */
public class SnappLocationLatLng {


    @JsonKey("latitude")
    private String latitude;

    @JsonKey("longitude")
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
