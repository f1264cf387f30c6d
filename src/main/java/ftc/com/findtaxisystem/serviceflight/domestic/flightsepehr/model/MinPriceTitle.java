package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import json.JsonName;

/**
 * Lowest prices for six times of day. Values stay unparsed strings. The underscore JSON keys must
 * match the server's exactly, so renaming a field must keep its annotation.
 */
public class MinPriceTitle {

    @JsonName("Midday_MinPrice")
    private String Midday_MinPrice;

    @JsonName("EarlyMorning_MinPrice")
    private String EarlyMorning_MinPrice;

    @JsonName("Evening_MinPrice")
    private String Evening_MinPrice;

    @JsonName("Afternoon_MinPrice")
    private String Afternoon_MinPrice;

    @JsonName("Morning_MinPrice")
    private String Morning_MinPrice;

    @JsonName("Night_MinPrice")
    private String Night_MinPrice;

    public String getAfternoon_MinPrice() {
        return Afternoon_MinPrice;
    }

    public String getEarlyMorning_MinPrice() {
        return EarlyMorning_MinPrice;
    }

    public String getEvening_MinPrice() {
        return Evening_MinPrice;
    }

    public String getMidday_MinPrice() {
        return Midday_MinPrice;
    }

    public String getMorning_MinPrice() {
        return Morning_MinPrice;
    }

    public String getNight_MinPrice() {
        return Night_MinPrice;
    }
}
