package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import n8.c_2;

/**
 * Exposes only getters, and the empty constructor leaves every field null until something outside
 * these methods fills them.
 */
public class FlightConfigResponseSupport extends ToStringClass {

    @c_2("mobile")
    private String mobile;

    @c_2("callSale")
    private String callSale;

    @c_2("url")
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
