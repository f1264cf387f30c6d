/*
 * Driver position read by Gson: accuracy and bearing as ints, a driver id string, and latitude and
 * longitude as doubles; a key missing from the JSON leaves its number at 0 and the id null.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import com.google.gson.annotations.SerializedName;

public class SnapDriverLocationData {
    @SerializedName("accuracy")
    private int accuracy;
    @SerializedName("bearing")
    private int bearing;
    @SerializedName("driver_id")
    private String driver_id;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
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
