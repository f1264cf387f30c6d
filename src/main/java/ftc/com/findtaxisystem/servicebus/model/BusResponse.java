/*
 * Search result that Gson decodes from JSON: the route's origin and destination, each given as a
 * code plus English and Persian names, a date string, a today string, and the list of trips under
 * "Items". The class has only getters, so callers read the values exactly as deserialization set
 * them.
 */
package ftc.com.findtaxisystem.servicebus.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BusResponse {

    @SerializedName("Date")
    private String Date;

    @SerializedName("DestinationCode")
    private String DestinationCode;

    @SerializedName("DestinationEnglishName")
    private String DestinationEnglishName;

    @SerializedName("DestinationPersianName")
    private String DestinationPersianName;

    /**
     * This is null when the JSON has no "Items" key, so check it before iterating.
     */
    @SerializedName("Items")
    private ArrayList<BusResponseItem> items;

    @SerializedName("OriginCode")
    private String OriginCode;

    @SerializedName("OriginEnglishName")
    private String OriginEnglishName;

    @SerializedName("OriginPersianName")
    private String OriginPersianName;

    /**
     * Kept as the raw string from the JSON; no date parsing happens in this class.
     */
    @SerializedName("Today")
    private String Today;

    public String getDate() {
        return Date;
    }

    public String getDestinationCode() {
        return DestinationCode;
    }

    public String getDestinationEnglishName() {
        return DestinationEnglishName;
    }

    public String getDestinationPersianName() {
        return DestinationPersianName;
    }

    public ArrayList<BusResponseItem> getItems() {
        return items;
    }

    public String getOriginCode() {
        return OriginCode;
    }

    public String getOriginEnglishName() {
        return OriginEnglishName;
    }

    public String getOriginPersianName() {
        return OriginPersianName;
    }

    public String getToday() {
        return Today;
    }

}   // end class
