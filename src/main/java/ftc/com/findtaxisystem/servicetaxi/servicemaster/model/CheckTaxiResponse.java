package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import java.util.ArrayList;

import q3.c_2;

public class CheckTaxiResponse {

    @c_2("massage")
    private ArrayList<CheckTaxi> taxiList;

    @c_2("adsItem")
    private AdsResponse adsResponse;

    @c_2("code")
    private int code;

    public AdsResponse getAdsResponse() {
        return adsResponse;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by callers alter this response.
     */
    public ArrayList<CheckTaxi> getTaxiList() {
        return taxiList;
    }
}
