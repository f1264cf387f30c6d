/*
 * Gson shape of the city list answer: a numeric code and an ArrayList of CityDomestic. data stays
 * null when the JSON has no data key.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The domestic city list read from the config's city_url; code 1 means a usable list.
 */
public class CityDomesticResponse {

    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private ArrayList<CityDomestic> data;

    public int getCode() {
        return code;
    }

    public ArrayList<CityDomestic> getData() {
        return data;
    }
}
