/*
 * Gson model of the remote config reply. It holds a host, a type, API and base URLs, a city data
 * version and URL, about text, purchase history and phone fields, a site sort string, a sort
 * number and a support block. The one-argument constructor builds a reply locally instead of
 * parsing one.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class BaseConfigResponse extends ToStringClass {

    /**
     * Named value for the sort field. Nothing in this class compares sort against it.
     */
    public static final int SORT_RUNNING = 1;
    @SerializedName("host")
    private String host;

    @SerializedName("type")
    private String type;
    @SerializedName("url_api")
    private String url_api;
    @SerializedName("city_version")
    private int city_version;
    @SerializedName("city_url")
    private String city_url;
    @SerializedName("about_us")
    private String about_us;
    @SerializedName("buy_history")
    private String buy_history;
    @SerializedName("buy_phone")
    private String buy_phone;
    @SerializedName("sort_sites")
    private String sort_sites;
    @SerializedName("base_url")
    private String base_url;

    @SerializedName("sort")
    private int sort;

    public BaseConfigResponse() {

    }

    /**
     * Sets url_api and host to empty strings, so readers get "" instead of null. Every other
     * string stays null and every number stays 0.
     */
    public BaseConfigResponse(String type) {
        this.type = type;
        url_api = "";
        host = "";
    }

    /**
     * Nested object read from the support key, null when that key is missing.
     */
    @SerializedName("support")
    private BaseConfigResponseSupport support;

    public String getAbout_us() {
        return about_us;
    }

    public String getBase_url() {
        return base_url;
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

    public int getSort() {
        return sort;
    }

    public String getSort_sites() {
        return sort_sites;
    }

    public BaseConfigResponseSupport getSupport() {
        return support;
    }

    public String getType() {
        return type;
    }

    public String getUrl_api() {
        return url_api;
    }
}
