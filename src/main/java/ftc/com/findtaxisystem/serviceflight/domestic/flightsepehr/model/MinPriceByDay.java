package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import json.JsonName;

/**
 * One day's entry in a per-day lowest-price list. The price and date are kept as received strings,
 * and nothing is parsed here.
 */
public class MinPriceByDay {

    @JsonName("Id")
    private String Id;

    @JsonName("Selected")
    private boolean Selected;

    @JsonName("DayName")
    private String DayName;

    @JsonName("DayMinPrice")
    private String DayMinPrice;

    @JsonName("DayDate")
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
