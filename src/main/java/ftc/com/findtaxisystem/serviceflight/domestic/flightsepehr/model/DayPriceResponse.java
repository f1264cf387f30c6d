/*
 * Wraps the Arrival array of day prices from a JSON response. The list is null if that key is
 * absent.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class DayPriceResponse {

    @SerializedName("Arrival")
    private ArrayList<DayPrice> Arrival;

    public ArrayList<DayPrice> getArrival() {
        return Arrival;
    }
}
