package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import q3.c_2;

/**
 * Field names differ from their keys. For example, urlCafeBazzar reads "bazar" and urlDirect reads
 * "direct".
 */
public class UpdateResponse {

    @c_2("ver")
    private int ver ;

    @c_2("msg")
    private String msg;

    @c_2("bazar")
    private String urlCafeBazzar ;

    @c_2("google")
    private String urlGooglePlay ;

    @c_2("direct")
    private String urlDirect ;


    @c_2("suggest_name")
    private String suggestName ;

    /**
     * Starts at 0, so it keeps that value when nothing assigns it.
     */
    @c_2("required")
    private int required = 0 ;

    @c_2("suggest_status")
    private Boolean suggestStatus ;


    /**
     * A separate key from "ver"; the two numbers are read independently.
     */
    @c_2("version_number_service")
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
     * Boxed, so it may be null as well as true or false.
     */
    public Boolean getSuggestStatus() {
        return suggestStatus;
    }


}
