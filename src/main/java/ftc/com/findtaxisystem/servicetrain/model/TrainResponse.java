package ftc.com.findtaxisystem.servicetrain.model;

import java.util.ArrayList;

import n8.c_2;

/**
 * Search result wrapper. Trains is null until populated.
 */
public class TrainResponse {

    @c_2("Trains")
    private ArrayList<TrainResponseItem> Trains;

    public TrainResponse() {
    }

    public ArrayList<TrainResponseItem> getTrains() {
        return Trains;
    }

}
