package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import com.google.gson.annotations.SerializedName;

/**
 * Read-only JSON model holding the minimum price for each of six day-period bands, each as an
 * unparsed string. Each SerializedName key matches its field name. Gson fills the fields by
 * reflection, since there are no setters or explicit constructors. A band missing from the JSON
 * makes its getter return null.
 */
public class MinPriceTitle {

    @SerializedName("Midday_MinPrice")
    private String Midday_MinPrice;

    @SerializedName("EarlyMorning_MinPrice")
    private String EarlyMorning_MinPrice;

    @SerializedName("Evening_MinPrice")
    private String Evening_MinPrice;

    @SerializedName("Afternoon_MinPrice")
    private String Afternoon_MinPrice;

    @SerializedName("Morning_MinPrice")
    private String Morning_MinPrice;

    @SerializedName("Night_MinPrice")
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
