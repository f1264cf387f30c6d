package ftc.com.findtaxisystem.baseapp.model;

import q3.c_2;

public class BaseConfigResponse extends ToStringClass {

    public static final int SORT_RUNNING = 1;
    @c_2("host")
    private String host;

    @c_2("type")
    private String type;
    @c_2("url_api")
    private String url_api;
    @c_2("city_version")
    private int city_version;
    @c_2("city_url")
    private String city_url;
    @c_2("about_us")
    private String about_us;
    @c_2("buy_history")
    private String buy_history;
    @c_2("buy_phone")
    private String buy_phone;
    @c_2("sort_sites")
    private String sort_sites;
    @c_2("base_url")
    private String base_url;

    @c_2("sort")
    private int sort;

    public BaseConfigResponse() {

    }

    /**
     * Builds an entry with only type set. url_api and host become "" rather than null; the other
     * strings stay null and the ints stay 0.
     */
    public BaseConfigResponse(String type) {
        this.type = type;
        url_api = "";
        host = "";
    }

    @c_2("support")
    private BaseConfigResponseSupport support;

    public String getAbout_us() {
        return about_us;
    }

    public String getBase_url() {
        return base_url;
    }

    /**
     * Getter names mix styles: getBuyHistory reads buy_history, while most other getters keep the
     * field's underscore name.
     */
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
