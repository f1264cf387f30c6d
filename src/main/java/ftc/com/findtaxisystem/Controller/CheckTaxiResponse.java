/*
 * Gson-mapped server reply holding a status code and, under the "massage" key, the list of taxi
 * services.
 */
package ftc.com.findtaxisystem.Controller;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckTaxiResponse {
    @SerializedName("code")
    private int code;

    @SerializedName("massage")
    private ArrayList<CheckTaxi> taxiList;

    public CheckTaxiResponse(){
    }

    public int getCode() {
        return code;
    }

    public ArrayList<CheckTaxi> getTaxiList() {
        return taxiList;
    }
}
