/*
 * Four Gson-mapped fields with no getters or setters. They are filled only by the full constructor
 * and read back only through serialization.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * What a seller redirect carries for every service: the route, the travel date and the seller
 * site picked. toString gives the JSON that is encoded into the redirect request.
 */
public class BaseRedirect extends ToStringClass {

    @SerializedName("origin")
    private String origin;
    @SerializedName("destination")
    private String destination;
    @SerializedName("date")
    private String date;
    @SerializedName("url")
    private String url;

    /**
     * Leaves all four fields null.
     */
    public BaseRedirect() {
    }

    public BaseRedirect(String origin, String destination, String date, String url) {
        this.origin = origin;
        this.destination = destination;
        this.date = date;
        this.url = url;
    }
}
