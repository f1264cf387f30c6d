/*
 * Reply to a place search: a status string and a list of place suggestions. Gson leaves the list
 * null when the "predictions" key is absent.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SnappLocationResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("predictions")
    private ArrayList<SnappLocationData> predictions;

    public ArrayList<SnappLocationData> getPredictions() {
        return predictions;
    }

    public String getStatus() {
        return status;
    }
}
