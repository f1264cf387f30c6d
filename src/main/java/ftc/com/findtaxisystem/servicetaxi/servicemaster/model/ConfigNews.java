/*
 * Gson target holding two descriptions, a title, a url and a share string, each read from its
 * matching JSON key; with no setters, a field stays null unless the JSON supplies it.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import com.google.gson.annotations.SerializedName;

public class ConfigNews {

    @SerializedName("descMaster")
    private String descMaster;

    @SerializedName("desSlave")
    private String desSlave;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    @SerializedName("share")
    private String share;


    public ConfigNews(){
    }

    public String getDesSlave() {
        return desSlave;
    }

    public String getDescMaster() {
        return descMaster;
    }

    public String getShare() {
        return share;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
