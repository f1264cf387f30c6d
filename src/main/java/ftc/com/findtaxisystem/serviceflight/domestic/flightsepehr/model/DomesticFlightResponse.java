/*
 * Holds the top-level result of a domestic flight search as parsed by Gson. It contains the flight
 * list, each airline's lowest price, per-day minimum prices, a min-price title, the two city names
 * and a record count. Any list is null if its key is absent from the JSON.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class DomesticFlightResponse {
    @SerializedName("MinPriceTitle")
    private MinPriceTitle MinPriceTitle;
    @SerializedName("FlightList")
    private ArrayList<DomesticFlight> FlightList;
    @SerializedName("AirLineLowestPrice")
    private ArrayList<AirLineLowestPrice> AirLineLowestPrice;
    @SerializedName("MinPriceByDayList")
    private ArrayList<MinPriceByDay> MinPriceByDayList;
    @SerializedName("ToCity")
    private String ToCity;
    @SerializedName("FromCity")
    private String FromCity;
    /**
     * A primitive int taken from the JSON, so it reads 0 when the key is missing. It is not
     * derived from the size of FlightList.
     */
    @SerializedName("RecordCount")
    private int RecordCount;

    public ArrayList<ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.AirLineLowestPrice> getAirLineLowestPrice() {
        return AirLineLowestPrice;
    }

    public ArrayList<DomesticFlight> getFlightList() {
        return FlightList;
    }

    public String getFromCity() {
        return FromCity;
    }

    public ArrayList<ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.MinPriceByDay> getMinPriceByDayList() {
        return MinPriceByDayList;
    }

    public MinPriceTitle getMinPriceTitle() {
        return MinPriceTitle;
    }

    public int getRecordCount() {
        return RecordCount;
    }

    public String getToCity() {
        return ToCity;
    }
}
