/*
 * Redirect payload that adds bus booking details (bus number id, type, company code and name, and
 * passenger) to the name, email, mobile and IP fields the base redirect takes. Gson maps each
 * field to its annotated key. A caller can either pass the bus details to the long constructor or
 * use the short one and call the setters. Any field left unset stays null.
 */
package ftc.com.findtaxisystem.servicebus.model;

import com.google.gson.annotations.SerializedName;

import ftc.com.findtaxisystem.baseapp.model.BaseRedirect;

public class BusRedirect extends BaseRedirect {

    @SerializedName("busNumberId")
    private String busNumberId;

    @SerializedName("busType")
    private String busType;

    @SerializedName("busCompanyCode")
    private String busCompanyCode;

    @SerializedName("busCompanyName")
    private String busCompanyName;

    @SerializedName("passenger")
    private String passenger;

    /**
     * Leaves all five bus fields null until the setters assign them.
     */
    public BusRedirect(String name, String email, String mobile, String ipToPass) {
        super(name, email, mobile, ipToPass);
    }

    public BusRedirect(String name, String email, String mobile, String ipToPass, String busNumberId, String busCompanyCode, String busCompanyName, String busType) {
        super(name, email, mobile, ipToPass);
        this.busNumberId = busNumberId;
        this.busCompanyCode = busCompanyCode;
        this.busCompanyName = busCompanyName;
        this.passenger = passenger;
        this.busType = busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public void setBusCompanyCode(String busCompanyCode) {
        this.busCompanyCode = busCompanyCode;
    }

    public void setBusCompanyName(String busCompanyName) {
        this.busCompanyName = busCompanyName;
    }

    public void setBusNumberId(String busNumberId) {
        this.busNumberId = busNumberId;
    }

    public void setPassenger(String passenger) {
        this.passenger = passenger;
    }
}
