/*
 * Holds one day's entry in a per-day price list. Gson fills it from JSON, and it can also be
 * changed through setters. Price and both dates are kept as strings.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import com.google.gson.annotations.SerializedName;

public class DayPrice {

    @SerializedName("Price")
    private String Price;

    @SerializedName("IsMinPrice")
    private Boolean IsMinPrice;

    @SerializedName("FlightDate")
    private String FlightDate;

    /**
     * Day is a primitive int, so a missing JSON value leaves 0 rather than null, unlike the boxed
     * IsMinPrice.
     */
    @SerializedName("Day")
    private int Day;

    @SerializedName("DateGreg")
    private String DateGreg;

    @SerializedName("Date")
    private String Date;

    public String getDate() {
        return Date;
    }

    public String getDateGreg() {
        return DateGreg;
    }

    public int getDay() {
        return Day;
    }

    public String getFlightDate() {
        return FlightDate;
    }

    /**
     * Despite its name, this returns the IsMinPrice flag, not a price. It is null when the JSON
     * had no such key.
     */
    public Boolean getMinPrice() {
        return IsMinPrice;
    }

    public String getPrice() {
        return Price;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setDateGreg(String dateGreg) {
        DateGreg = dateGreg;
    }

    public void setDay(int day) {
        Day = day;
    }

    public void setFlightDate(String flightDate) {
        FlightDate = flightDate;
    }

    public void setMinPrice(Boolean minPrice) {
        IsMinPrice = minPrice;
    }

    public void setPrice(String price) {
        Price = price;
    }
}
