package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import com.google.gson.annotations.SerializedName;

/**
 * Read-only JSON model for one day's entry in a minimum-price listing. With no setters and only
 * the implicit constructor, its fields are filled only by Gson reflection. Prices and dates stay
 * as strings.
 */
public class MinPriceByDay {

    @SerializedName("Id")
    private String Id;

    /**
     * A primitive boolean, so a missing key reads as false.
     */
    @SerializedName("Selected")
    private boolean Selected;

    @SerializedName("DayName")
    private String DayName;

    @SerializedName("DayMinPrice")
    private String DayMinPrice;

    @SerializedName("DayDate")
    private String DayDate;

    public String getDayDate() {
        return DayDate;
    }

    public String getDayMinPrice() {
        return DayMinPrice;
    }

    public String getDayName() {
        return DayName;
    }

    public String getId() {
        return Id;
    }

    public boolean isSelected() {
        return Selected;
    }

}
