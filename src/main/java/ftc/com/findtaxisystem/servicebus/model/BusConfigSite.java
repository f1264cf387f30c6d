package ftc.com.findtaxisystem.servicebus.model;

import b.a.c.y.c_2;

/**
 * Read-only site entry with no setters. Comission defaults to 0 when never filled.
 */
public class BusConfigSite {

    @c_2("Comission")
    private int Comission;

    @c_2("English")
    private String English;

    @c_2("logo")
    private String logo;

    @c_2("Persian")
    private String Persian;

    @c_2("url")
    private String url;

    public int getComission() {
        return Comission;
    }

    public String getEnglish() {
        return English;
    }

    public String getLogo() {
        return logo;
    }

    public String getPersian() {
        return Persian;
    }

    public String getUrl() {
        return url;
    }

}
