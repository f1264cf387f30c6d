/*
 * Gson model of one listed site, with Persian and English names, a URL, a logo and its list of
 * BaseComission entries. The name and commission keys are capitalised in the JSON, so the
 * SerializedName values must match exactly for Gson to fill those fields.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BaseConfigSite {

    @SerializedName("Persian")
    private String Persian;
    @SerializedName("English")
    private String English;
    @SerializedName("url")
    private String url;
    @SerializedName("logo")
    private String logo;
    @SerializedName("Comission")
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
