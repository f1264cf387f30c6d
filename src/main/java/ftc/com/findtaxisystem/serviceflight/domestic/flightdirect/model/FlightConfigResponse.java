/*
 * Holds a flight service configuration read by Gson: a type string, host and URL strings, buy and
 * about strings, a city URL with an int version, a FlightConfigResponseSupport object, a
 * sort_sites string, two lists of BaseComission and a list of FlightConfigSite. It only stores and
 * returns these values. The string constants are named for the type and sort_sites fields, but
 * nothing in the class compares the fields with them.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import ftc.com.findtaxisystem.baseapp.model.BaseComission;
import ftc.com.findtaxisystem.baseapp.model.ToStringClass;
import ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightConfigSite;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class FlightConfigResponse extends ToStringClass {

    /**
     * Nothing here checks type against these strings; the field holds whatever text the JSON or
     * the one-argument constructor supplies.
     */
    public static final String TYPE_SEPEHR = "sepehr";
    public static final String TYPE_DIRECT = "direct";
    public static final String TYPE_724 = "724";

    /**
     * Strings named for the sort_sites field, which is likewise free text with no check in this
     * class.
     */
    public static final String SORT_SITE_JUST_SYSTEMI = "justsys";

    public static final String SORT_SITE_JUST = "just";
    public static final String SORT_SITE_UP = "up_sort";

    //=================================================================== FILED
    @SerializedName("type")
    private String type;
    @SerializedName("host")
    private String host ;
    @SerializedName("url_api")
    private String url_api ;
    @SerializedName("base_url")
    private String base_url ;
    @SerializedName("base_url_image")
    private String base_url_image ;
    @SerializedName("buy_phone")
    private String buy_phone;
    @SerializedName("buy_history")
    private String buy_history;

    @SerializedName("about_us")
    private String about_us ;
    @SerializedName("city_url")
    private String city_url ;

    /**
     * Int, so it reads as 0 when the key is absent, while the other fields would read as null.
     */
    @SerializedName("city_version")
    private int city_version ;

    @SerializedName("support")
    private FlightConfigResponseSupport support;

    @SerializedName("sort_sites")
    private String sort_sites ;

    /**
     * Both commission lists map to BaseComission and stay null when their keys are missing;
     * getMaxComSys and getMaxComCh return the stored lists, not copies.
     */
    @SerializedName("maxcom_sys")
    private ArrayList<BaseComission> maxComSys;

    @SerializedName("maxcom_ch")
    private ArrayList<BaseComission> maxComCh;

    @SerializedName("sites")
    private ArrayList<FlightConfigSite> sites ;

    //=================================================================== CONSTRUCT
    public FlightConfigResponse(String type) {
        this.type = type;
        this.url_api = "" ;
        this.host = "" ;
    }

    /**
     * Gson fills fields by reflection after this constructor, so any key absent from the JSON
     * leaves its field null, or 0 for city_version.
     */
    public FlightConfigResponse() {
    }

    //=================================================================== LOGIC
    public String getAbout_us() {
        return about_us;
    }

    public String getBase_url() {
        return base_url;
    }

    public String getBase_url_image() {
        return base_url_image;
    }

    public String getBuyHistory() {
        return buy_history;
    }

    public String getBuy_phone() {
        return buy_phone;
    }

    public String getCity_url() {
        return city_url;
    }

    public int getCity_version() {
        return city_version;
    }

    public String getHost() {
        return host;
    }

    public String getSort_sites() {
        return sort_sites;
    }

    public ArrayList<BaseComission> getMaxComCh() {
        return maxComCh;
    }

    public ArrayList<BaseComission> getMaxComSys() {
        return maxComSys;
    }

    public ArrayList<FlightConfigSite> getSites() {
        return sites;
    }

    public FlightConfigResponseSupport getSupport() {
        return support;
    }

    public String getType() {
        return type;
    }

    public String getUrl_api() {
        return url_api;
    }
}
