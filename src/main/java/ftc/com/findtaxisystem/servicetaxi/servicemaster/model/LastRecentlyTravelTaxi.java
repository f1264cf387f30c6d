package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import q3.c_2;

/**
 * One entry of the recent taxi trip list. Every value, including coordinates, price and time, is
 * held as a string, so callers must parse it and handle null or malformed text. There are no
 * setters or constructor here, so unset fields stay null.
 */
public class LastRecentlyTravelTaxi {
    @c_2("status")
    private String status;
    @c_2("status_name")
    private String status_name;
    @c_2("driver_name")
    private String driver_name;
    @c_2("city")
    private String city;
    @c_2("dest_lat")
    private String dest_lat;
    @c_2("origin_lng")
    private String origin_lng;
    @c_2("origin_lat")
    private String origin_lat;
    @c_2("service_fa")
    private String service_fa;
    @c_2("service")
    private String service;
    @c_2("date")
    private String date;
    @c_2("dest_lng")
    private String dest_lng;
    @c_2("Plate_number")
    private String Plate_number;
    @c_2("driver_cellphone")
    private String driver_cellphone;
    @c_2("logo")
    private String logo;
    @c_2("driver_vehicle")
    private String driver_vehicle;

    @c_2("price")
    private String price;
    @c_2("time")
    private String time;
    @c_2("iran_number")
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
