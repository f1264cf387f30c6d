/*
 * Gson model of one past taxi trip: status and its display name, driver name, phone and vehicle,
 * plate numbers, service and service_fa, city, date, time, price, logo, and origin and destination
 * coordinates. Every field is a String, including the coordinates and the price. The class has
 * only getters, so values stay exactly as decoded, and any key missing from the JSON reads as
 * null.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import com.google.gson.annotations.SerializedName;

public class LastRecentlyTravelTaxi {
    @SerializedName("status")
    private String status;
    @SerializedName("status_name")
    private String status_name;
    @SerializedName("driver_name")
    private String driver_name;
    @SerializedName("city")
    private String city;
    @SerializedName("dest_lat")
    private String dest_lat;
    @SerializedName("origin_lng")
    private String origin_lng;
    @SerializedName("origin_lat")
    private String origin_lat;
    @SerializedName("service_fa")
    private String service_fa;
    @SerializedName("service")
    private String service;
    @SerializedName("date")
    private String date;
    @SerializedName("dest_lng")
    private String dest_lng;
    /**
     * The JSON key starts with a capital P, unlike the other snake_case keys, and the field name
     * matches it.
     */
    @SerializedName("Plate_number")
    private String Plate_number;
    @SerializedName("driver_cellphone")
    private String driver_cellphone;
    @SerializedName("logo")
    private String logo;
    @SerializedName("driver_vehicle")
    private String driver_vehicle;

    @SerializedName("price")
    private String price;
    @SerializedName("time")
    private String time;
    /**
     * A separate key from Plate_number; both are passed through as received.
     */
    @SerializedName("iran_number")
    private String iran_number;

    public String getCity() {
        return city;
    }

    public String getDate() {
        return date;
    }

    public String getDest_lat() {
        return dest_lat;
    }

    public String getDest_lng() {
        return dest_lng;
    }

    public String getDriver_cellphone() {
        return driver_cellphone;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getDriver_vehicle() {
        return driver_vehicle;
    }

    public String getIran_number() {
        return iran_number;
    }

    public String getLogo() {
        return logo;
    }

    public String getOrigin_lat() {
        return origin_lat;
    }

    public String getOrigin_lng() {
        return origin_lng;
    }

    public String getPlate_number() {
        return Plate_number;
    }

    public String getPrice() {
        return price;
    }

    public String getService() {
        return service;
    }

    /**
     * Returns the service_fa field; this getter drops the underscore that the other getters keep.
     */
    public String getServiceFa() {
        return service_fa;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_name(){return status_name;}
    public String getTime() {
        return time;
    }
}
