/*
 * Adds the seller type, flight number and airline to BaseRedirect's route, date and URL. The empty
 * constructor lets Gson build it, and the other one fills all seven values.
 */
package ftc.com.findtaxisystem.serviceflight.base;

import com.google.gson.annotations.SerializedName;

import ftc.com.findtaxisystem.baseapp.model.BaseRedirect;

/**
 * What a flight seller redirect carries: the route, the date and the seller site of every redirect,
 * plus the seller type ("system", "charter", or empty for international), the flight number and
 * the airline. toString gives the JSON that is encoded into the redirect request.
 */
public class BaseFlightRedirect extends BaseRedirect {

    @SerializedName("type")
    private String type;
    @SerializedName("flightNumber")
    private String flightNumber;
    @SerializedName("airline")
    private String airline;

    public BaseFlightRedirect() {
    }

    public BaseFlightRedirect(String origin, String destination, String type, String url, String date, String flightNumber, String airline) {
        // BaseRedirect receives the values in the order origin, destination, date, url, while this
        // constructor takes url before date. Callers must follow this constructor's own order.
        super(origin, destination, date, url);
        this.type = type;
        this.flightNumber = flightNumber;
        this.airline = airline;
    }
}
