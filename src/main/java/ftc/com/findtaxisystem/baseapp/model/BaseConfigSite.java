package ftc.com.findtaxisystem.baseapp.model;

import q3.c_2;

import java.util.ArrayList;

/**
 * Field names keep the capitals used in their annotations (Persian, English, Comission). Getters
 * return values as stored, and Comission may be null.
 */
public class BaseConfigSite {

    @c_2("Persian")
    private String Persian;
    @c_2("English")
    private String English;
    @c_2("url")
    private String url;
    @c_2("logo")
    private String logo;
    @c_2("Comission")
    private ArrayList<BaseComission> Comission;

    public ArrayList<BaseComission> getComission() {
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
