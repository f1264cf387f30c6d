/*
 * Extends the base site configuration with a flight Type string and an AirLine value. Three
 * type-code constants are declared alongside them.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import ftc.com.findtaxisystem.baseapp.model.BaseConfigSite;

import com.google.gson.annotations.SerializedName;

public class FlightConfigSite extends BaseConfigSite {
    public static final String TYPE_SYSTEM = "sy";
    public static final String TYPE_CHARTER = "ch";
    public static final String TYPE_ALL = "all";

    @SerializedName("Type")
    private String Type;
    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives, such as a map, list,
     * string or number.
     */
    @SerializedName("AirLine")
    private Object AirLine;

    public Object getAirLine() {
        return AirLine;
    }

    public String getType() {
        return Type;
    }
}
