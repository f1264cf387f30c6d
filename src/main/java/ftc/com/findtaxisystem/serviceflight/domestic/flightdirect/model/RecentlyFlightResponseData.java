package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import n8.c_2;

/**
 * Every value here is a String, including price, date and time, so callers parse numbers and dates
 * themselves. A missing key leaves its field null.
 */
public class RecentlyFlightResponseData extends ToStringClass {


    @c_2("airline")
    private String airline;
    @c_2("date")
    private String date;
    @c_2("from")
    private String from;
    /**
     * The field keeps the underscore from its key, so its getter is getLink_pdf; pay_status
     * follows the same pattern.
     */
    @c_2("link_pdf")
    private String link_pdf;
    @c_2("number")
    private String number;
    @c_2("price")
    private String price;
    @c_2("status")
    private String status;
    @c_2("time")
    private String time;
    @c_2("to")
    private String to;
    @c_2("id")
    private String id;
    @c_2("pay_status")
    private String pay_status;


    public RecentlyFlightResponseData() {
    }

    public String getAirline() {
        return airline;
    }

    public String getDate() {
        return date;
    }

    public String getFrom() {
        return from;
    }

    public String getLink_pdf() {
        return link_pdf;
    }

    public String getNumber() {
        return number;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getTo() {
        return to;
    }

    public String getId() {
        return id;
    }

    public String getPay_status() {
        return pay_status;
    }
}
