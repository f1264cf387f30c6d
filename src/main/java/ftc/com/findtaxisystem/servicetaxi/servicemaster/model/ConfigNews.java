package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import e.a.c.x.c_2;

/**
 * Read-only holder for news texts, title, link and share text; with no setters, values come only
 * through the annotated fields.
 */
public class ConfigNews {

    @c_2("descMaster")
    private String descMaster;

    @c_2("desSlave")
    private String desSlave;

    @c_2("title")
    private String title;

    @c_2("url")
    private String url;

    @c_2("share")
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
