/*
 * Immutable request for a per-day price lookup between a source and a destination on a selected
 * date. Gson serializes it under the annotated names.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class DayPriceRequest extends ToStringClass {
    @SerializedName("SelectedDate")
    private final String SelectedDate;

    @SerializedName("Destination")
    private final String Destination;

    @SerializedName("Source")
    private final String Source;

    @SerializedName("CurrencyType")
    private final String CurrencyType;

    /**
     * The parameter order is destination, selected date, source, with the source last, so swapping
     * the first and last arguments silently reverses the route. CurrencyType is always fixed to
     * IRR.
     */
    public DayPriceRequest(String destination, String selectedDate, String source) {
        this.Destination = destination;
        this.CurrencyType = "IRR";
        this.SelectedDate = selectedDate;
        this.Source = source;
    }

    public String getCurrencyType() {
        return CurrencyType;
    }

    public String getDestination() {
        return Destination;
    }

    public String getSelectedDate() {
        return SelectedDate;
    }

    public String getSource() {
        return Source;
    }
}
