/*
 * Adds a "result" list of past trips to the fields inherited from BaseCodeAuthResponse; getResult
 * returns null when the key is missing.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.BaseCodeAuthResponse;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class LastRecentlyTravelTaxiResponse extends BaseCodeAuthResponse {

    @SerializedName("result")
    private ArrayList<LastRecentlyTravelTaxi> result;

    public ArrayList<LastRecentlyTravelTaxi> getResult() {
        return result;
    }
}
