/*
 * Models one full taxi report record: who sent it (mobile and passenger mobile), where (city, an
 * origin and a list of destinations), when (time as text), the app version, the service type, and
 * the event payload as a ReportTaxiData. Gson maps each field to its @SerializedName key. Every
 * field starts null and is filled only through setters, and Gson leaves null fields out of its
 * output by default, so a setter that is never called means that key is absent from the JSON.
 */
package ftc.com.findtaxisystem.servicetaxi.base.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ReportTaxiMaster extends ToStringClass {

    @SerializedName("id")
    private String id;

    @SerializedName("city")
    private String city;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("passengerMobile")
    private String passengerMobile;

    /**
     * Time is plain text, so its format is whatever the caller stores.
     */
    @SerializedName("time")
    private String time;

    /**
     * Has a setter but no getter, so JSON output is the only place this value appears.
     */
    @SerializedName("versionApp")
    private String versionApp;

    @SerializedName("serviceType")
    private String serviceType;

    @SerializedName("data")
    private ReportTaxiData data;

    /**
     * Destinations are kept in list order, which allows more than one stop per report.
     */
    @SerializedName("dest")
    private ArrayList<LatLngReportTaxi> dest;

    @SerializedName("origin")
    private LatLngReportTaxi origin;


    public String getCity() {
        return city;
    }

    public ReportTaxiData getData() {
        return data;
    }

    /**
     * Returns the stored list itself, so changes made through it change this report.
     */
    public ArrayList<LatLngReportTaxi> getDest() {
        return dest;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public LatLngReportTaxi getOrigin() {
        return origin;
    }

    public String getPassengerMobile() {
        return passengerMobile;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getTime() {
        return time;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setData(ReportTaxiData data) {
        this.data = data;
    }

    /**
     * Keeps the caller's list object rather than a copy.
     */
    public void setDest(ArrayList<LatLngReportTaxi> dest) {
        this.dest = dest;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrigin(LatLngReportTaxi origin) {
        this.origin = origin;
    }

    public void setPassengerMobile(String passengerMobile) {
        this.passengerMobile = passengerMobile;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVersionApp(String versionApp) {
        this.versionApp = versionApp;
    }
}
