package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import q3.c_2;

/**
 * Uses the same "location" key as the request list, but its items are LocationItemResponse, which
 * adds an address. listLocations may be null.
 */
public class LocationListResponse extends ToStringClass {
    @c_2("code")
    private int code;
    @c_2("location")
    private ArrayList<LocationItemResponse> listLocations;

    public int getCode() {
        return code;
    }

    public ArrayList<LocationItemResponse> getListLocations() {
        return listLocations;
    }
}
