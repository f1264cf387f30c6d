/*
 * Decoded reply with an int "code" and, under the same "location" key the request uses, a list of
 * LocationItemResponse; absent keys leave 0 and null.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class LocationListResponse extends ToStringClass {
    @SerializedName("code")
    private int code;
    @SerializedName("location")
    private ArrayList<LocationItemResponse> listLocations;

    public int getCode() {
        return code;
    }

    public ArrayList<LocationItemResponse> getListLocations() {
        return listLocations;
    }
}
