/*
 * Wraps a response whose "data" array Gson parses into RecentlyFlightResponseData records,
 * alongside whatever BaseResponseModel adds.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseResponseModel;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class RecentlyFlightResponse extends BaseResponseModel {


    @SerializedName("data")
    private ArrayList<RecentlyFlightResponseData> data;

    public RecentlyFlightResponse() {
    }


    /**
     * Returns the list itself, or null when the response had no data key.
     */
    public ArrayList<RecentlyFlightResponseData> getData() {
        return data;
    }
}
