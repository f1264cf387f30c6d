/*
 * Holds one airline's lowest-fare entry as Gson fills it from JSON. Fields are only read through
 * getters, and both prices stay as strings with no parsing.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import com.google.gson.annotations.SerializedName;

public class AirLineLowestPrice {

    @SerializedName("MinPriceDecimal")
    private String MinPriceDecimal;

    @SerializedName("MinPrice")
    private String MinPrice;

    @SerializedName("IsChecked")
    private Boolean IsChecked;

    @SerializedName("Id")
    private String Id;

    @SerializedName("AirLineName")
    private String AirLineName;

    public String getAirLineName() {
        return AirLineName;
    }

    /**
     * Returns the boxed Boolean, so it is null when the JSON has no IsChecked key, and unboxing
     * that null would throw.
     */
    public Boolean getChecked() {
        return IsChecked;
    }

    public String getId() {
        return Id;
    }

    public String getMinPrice() {
        return MinPrice;
    }

    public String getMinPriceDecimal() {
        return MinPriceDecimal;
    }
}
