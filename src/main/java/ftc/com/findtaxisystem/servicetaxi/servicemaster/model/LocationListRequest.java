/*
 * Wraps a list of LocationItemRequest under the JSON key "location" for sending. The no-argument
 * constructor leaves the list null until setListLocations, while the other constructor keeps the
 * caller's list reference.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class LocationListRequest extends ToStringClass {
    @SerializedName("location")
    private ArrayList<LocationItemRequest> listLocations;

    public LocationListRequest() {

    }

    public LocationListRequest(ArrayList<LocationItemRequest> listLocations) {
        this.listLocations = listLocations;
    }

    public ArrayList<LocationItemRequest> getListLocations() {
        return listLocations;
    }

    public void setListLocations(ArrayList<LocationItemRequest> listLocations) {
        this.listLocations = listLocations;
    }
}
