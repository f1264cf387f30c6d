/*
 * Holds an app update reply parsed by Gson: a version number, a message, three download URLs, a
 * required flag, a suggestion status and a service version number.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import com.google.gson.annotations.SerializedName;

public class UpdateResponse {

    @SerializedName("ver")
    private int ver ;

    @SerializedName("msg")
    private String msg;

    @SerializedName("bazar")
    private String urlCafeBazzar ;

    @SerializedName("google")
    private String urlGooglePlay ;

    @SerializedName("direct")
    private String urlDirect ;


    @SerializedName("suggest_name")
    private String suggestName ;

    /**
     * Keeps 0 when the reply lacks the required key, because the initialiser runs in the default
     * constructor before Gson fills the fields.
     */
    @SerializedName("required")
    private int required = 0 ;

    @SerializedName("suggest_status")
    private Boolean suggestStatus ;


    @SerializedName("version_number_service")
    private int versionNumberService;


    public int getVersionNumberService() {
        return versionNumberService;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrlCafeBazzar() {
        return urlCafeBazzar;
    }

    public int getRequired() {
        return required;
    }

    public int getVer() {
        return ver;
    }

    public String getUrlDirect() {
        return urlDirect;
    }

    public String getUrlGooglePlay() {
        return urlGooglePlay;
    }

    /**
     * Boxed, so it is null when the key is absent.
     */
    public Boolean getSuggestStatus() {
        return suggestStatus;
    }


}
