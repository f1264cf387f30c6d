/*
 * Carries one record of a recent-flight list as parsed by Gson. Every field is a String, including
 * price, date and time, so any numeric or date handling falls to the caller.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class RecentlyFlightResponseData extends ToStringClass {


    @SerializedName("airline")
    private String airline;
    @SerializedName("date")
    private String date;
    @SerializedName("from")
    private String from;
    @SerializedName("link_pdf")
    private String link_pdf;
    @SerializedName("number")
    private String number;
    @SerializedName("price")
    private String price;
    @SerializedName("status")
    private String status;
    @SerializedName("time")
    private String time;
    @SerializedName("to")
    private String to;
    @SerializedName("id")
    private String id;
    /**
     * pay_status is kept separate from status, and the class relays both as received without
     * deriving anything from either.
     */
    @SerializedName("pay_status")
    private String pay_status;


    /**
     * Leaves every field null. Gson fills them afterwards, and any key missing from the JSON stays
     * null.
     */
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
