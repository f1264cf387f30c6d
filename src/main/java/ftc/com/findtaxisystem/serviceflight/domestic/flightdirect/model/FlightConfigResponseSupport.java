/*
 * Holds three string values that Gson reads from the JSON keys mobile, callSale and url. There are
 * no setters, so the fields are filled only by deserialization and stay null when a key is absent.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class FlightConfigResponseSupport extends ToStringClass {

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("callSale")
    private String callSale;

    @SerializedName("url")
    private String url;

    public String getMobile() {
        return mobile;
    }

    public String getCallSale() {
        return callSale;
    }

    public String getUrl() {
        return url;
    }

    public FlightConfigResponseSupport() {
    }

}
