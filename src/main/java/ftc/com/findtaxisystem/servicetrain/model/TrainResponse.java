/*
 * Wraps the list of trains that Gson reads from the Trains key; the list is null when that key is
 * absent.
 */
package ftc.com.findtaxisystem.servicetrain.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class TrainResponse {

    @SerializedName("Trains")
    private ArrayList<TrainResponseItem> Trains;

    public TrainResponse() {
    }

    public ArrayList<TrainResponseItem> getTrains() {
        return Trains;
    }

}
