/*
 * Gson target for taxi status replies: a location string and a status list, which
 * getListTaxiByType needs non-empty before reporting success.
 */
package ftc.com.findtaxisystem.Controller;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseTaxiLocation {
    @SerializedName("location")
    private String location;
    @SerializedName("status")
    private ArrayList<TaxiStatus> status;

    public String getLocation() {
        return location;
    }

    public ArrayList<TaxiStatus> getStatus() {
        return status;
    }
}
