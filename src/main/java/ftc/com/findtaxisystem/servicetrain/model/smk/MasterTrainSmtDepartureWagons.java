/*
 * Gson model for the departure part of a train search reply: a status string plus the list of
 * wagons offered, read only through getters.
 */
package ftc.com.findtaxisystem.servicetrain.model.smk;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MasterTrainSmtDepartureWagons {

    @SerializedName("TrainWsIsOk")
    private String TrainWsIsOk;
    @SerializedName("Wagons")
    private ArrayList<MasterTrainSmtWagons> Wagons;


    public String getTrainWsIsOk() {
        return TrainWsIsOk;
    }

    public ArrayList<MasterTrainSmtWagons> getWagons() {
        return Wagons;
    }
}
