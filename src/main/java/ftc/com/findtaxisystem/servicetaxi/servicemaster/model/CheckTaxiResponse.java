/*
 * Wraps a list response from JSON: a result code, an AdsResponse and the list of CheckTaxi
 * entries.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CheckTaxiResponse {

    /**
     * The list comes from the JSON key massage, spelled exactly as written.
     */
    @SerializedName("massage")
    private ArrayList<CheckTaxi> taxiList;

    @SerializedName("adsItem")
    private AdsResponse adsResponse;

    @SerializedName("code")
    private int code;

    public AdsResponse getAdsResponse() {
        return adsResponse;
    }

    public int getCode() {
        return code;
    }

    public ArrayList<CheckTaxi> getTaxiList() {
        return taxiList;
    }
}
