package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.BaseCodeAuthResponse;

import java.util.ArrayList;

import q3.c_2;

/**
 * result is null when never set; check before iterating.
 */
public class LastRecentlyTravelTaxiResponse extends BaseCodeAuthResponse {

    @c_2("result")
    private ArrayList<LastRecentlyTravelTaxi> result;

    public ArrayList<LastRecentlyTravelTaxi> getResult() {
        return result;
    }
}
