package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import json.JsonKey;

/**
 * Driver position with lat and lng as doubles, and accuracy and bearing as ints. Each value is
 * filled from its JsonKey name.
 */
public class SnapDriverLocationData {
    @JsonKey("accuracy")
    private int accuracy;
    @JsonKey("bearing")
    private int bearing;
    @JsonKey("driver_id")
    private String driver_id;
    @JsonKey("lat")
    private double lat;
    @JsonKey("lng")
    private double lng;

    public int getAccuracy() {
        return accuracy;
    }

    public int getBearing() {
        return bearing;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
