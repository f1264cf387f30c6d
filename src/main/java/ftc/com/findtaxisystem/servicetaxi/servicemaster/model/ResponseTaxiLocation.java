package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import java.util.ArrayList;

import q3.c_2;

/**
 * The numeric duration and its display text are separate keys. status may be null, and the getter
 * returns the stored list itself.
 */
public class ResponseTaxiLocation {

    @c_2("location")
    private String location ;

    @c_2("duration")
    private double duration;

    @c_2("duration_text")
    private String durationText;

    @c_2("status")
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
