/*
 * Extends the domestic flight config response with a Gson-mapped list of international flight
 * searches under the JSON key "list", read through getList and null when the key is absent.
 */
package ftc.com.findtaxisystem.serviceflight.international.model;

import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.FlightConfigResponse;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class InternationalFlightConfigResponse extends FlightConfigResponse
{

    @SerializedName("list")
    private ArrayList<InternationalFlightSearch> list;

    public InternationalFlightConfigResponse ( )
    {
    }

    public ArrayList<InternationalFlightSearch> getList ( )
    {
        return list;
    }
}
