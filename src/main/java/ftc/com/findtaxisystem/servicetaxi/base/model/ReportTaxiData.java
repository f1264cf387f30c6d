/*
 * Carries one report event's payload as strings: an event type, a service name in English and in
 * Persian, a free-form json text and a price. The @SerializedName keys let Gson map each field to
 * a JSON key of the same name, and ReportTaxiMaster nests this object under its "data" key.
 */
package ftc.com.findtaxisystem.servicetaxi.base.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class ReportTaxiData extends ToStringClass {

    @SerializedName("type")
    private String type;

    @SerializedName("serviceNameEng")
    private String serviceNameEng;

    @SerializedName("serviceNamePersian")
    private String serviceNamePersian;

    /**
     * Kept as a String, so Gson writes any JSON put here as one escaped string value, not as a
     * nested object.
     */
    @SerializedName("json")
    private String json;

    /**
     * Price is text, so no parsing or rounding happens here, and an empty or non-numeric value
     * passes through unchanged.
     */
    @SerializedName("price")
    private String price;

    /**
     * Leaves every field null; Gson can build instances through this no-argument constructor
     * before it fills the fields.
     */
    public ReportTaxiData() {
    }

    public ReportTaxiData(String type, String serviceNameEng, String serviceNamePersian, String json, String price) {
        this.type = type;
        this.serviceNameEng = serviceNameEng;
        this.serviceNamePersian = serviceNamePersian;
        this.json = json;
        this.price = price;
    }

    public String getJson() {
        return json;
    }

    public String getPrice() {
        return price;
    }

    public String getServiceNameEng() {
        return serviceNameEng;
    }

    public String getServiceNamePersian() {
        return serviceNamePersian;
    }

    public String getType() {
        return type;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setServiceNameEng(String serviceNameEng) {
        this.serviceNameEng = serviceNameEng;
    }

    public void setServiceNamePersian(String serviceNamePersian) {
        this.serviceNamePersian = serviceNamePersian;
    }

    public void setType(String type) {
        this.type = type;
    }
}
