package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import java.util.ArrayList;

import serialization.JsonKey;

/**
 * Search reply with a status string and a prediction list. The getter returns the held list
 * itself, not a copy.
 */
public class SnappLocationResponse {

    @JsonKey("status")
    private String status;

    @JsonKey("predictions")
    private ArrayList<SnappLocationData> predictions;

    public ArrayList<SnappLocationData> getPredictions() {
        return predictions;
    }

    public String getStatus() {
        return status;
    }
}
