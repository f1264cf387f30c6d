/*
 * Holds a Gson-parsed reply with a location string, a numeric duration and its text form, and a
 * list of TaxiStatus entries. The duration is 0 and the other fields are null when their keys are
 * absent.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseTaxiLocation {

    @SerializedName("location")
    private String location ;

    @SerializedName("duration")
    private double duration;

    @SerializedName("duration_text")
    private String durationText;

    @SerializedName("status")
    private ArrayList<TaxiStatus> status;

    public String getLocation() {
        return location;
    }

    public double getDuration() {
        return duration;
    }

    public String getDurationText() {
        return durationText;
    }

    public ArrayList<TaxiStatus> getStatus() {
        return status;
    }
}
