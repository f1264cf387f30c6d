package ftc.com.findtaxisystem.servicebus.model;

import b.a.c.y.c_2;

import java.util.ArrayList;

/**
 * Search result for one origin and destination pair. Items holds the trips, and Date and Today
 * stay raw strings. No field is initialised, so each getter returns null until populated.
 */
public class BusResponse {

    @c_2("Date")
    private String Date;

    @c_2("DestinationCode")
    private String DestinationCode;

    @c_2("DestinationEnglishName")
    private String DestinationEnglishName;

    @c_2("DestinationPersianName")
    private String DestinationPersianName;

    @c_2("Items")
    private ArrayList<BusResponseItem> items;

    @c_2("OriginCode")
    private String OriginCode;

    @c_2("OriginEnglishName")
    private String OriginEnglishName;

    @c_2("OriginPersianName")
    private String OriginPersianName;

    @c_2("Today")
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
