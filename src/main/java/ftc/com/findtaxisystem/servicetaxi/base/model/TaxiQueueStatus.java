/*
 * Describes one taxi service in a queue status list by its name, its Persian name and an optional
 * service type. The two names are final and set once by either constructor, and
 * TaxiQueueStatusResponse uses the name alone to tell entries apart.
 */
package ftc.com.findtaxisystem.servicetaxi.base.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class TaxiQueueStatus extends ToStringClass {

    /**
     * Not final, because the two-argument constructor leaves it null.
     */
    @SerializedName("taxiServiceType")
    private String taxiServiceType;

    @SerializedName("taxiServiceName")
    private final String taxiServiceName;

    @SerializedName("taxiServiceNamePersian")
    private final String taxiServiceNamePersian;

    /**
     * Leaves taxiServiceType null, so getTaxiServiceType returns null for entries built here.
     */
    public TaxiQueueStatus(String taxiServiceName, String taxiServiceNamePersian) {
        this.taxiServiceName = taxiServiceName;
        this.taxiServiceNamePersian = taxiServiceNamePersian;
    }

    public TaxiQueueStatus(String taxiServiceName, String taxiServiceNamePersian, String taxiServiceType) {
        this.taxiServiceName = taxiServiceName;
        this.taxiServiceNamePersian = taxiServiceNamePersian;
        this.taxiServiceType = taxiServiceType;
    }

    public String getTaxiServiceName() {
        return taxiServiceName;
    }

    public String getTaxiServiceNamePersian() {
        return taxiServiceNamePersian;
    }

    public String getTaxiServiceType() {
        return taxiServiceType;
    }
}
