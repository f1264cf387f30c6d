/*
 * Read-only model of one site entry decoded from JSON, with a commission integer, English and
 * Persian names, a logo string and a url.
 */
package ftc.com.findtaxisystem.servicebus.model;

import com.google.gson.annotations.SerializedName;

public class BusConfigSite {

    @SerializedName("Comission")
    private int Comission;

    @SerializedName("English")
    private String English;

    @SerializedName("logo")
    private String logo;

    @SerializedName("Persian")
    private String Persian;

    @SerializedName("url")
    private String url;

    /**
     * Returns 0 when the JSON omits "Comission", since the field is a primitive int.
     */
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
