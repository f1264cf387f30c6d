/*
 * Holds a charge request: a mobile number and value, plus optional name, English name,
 * description, numeric value and service URL. It is filled through setters or the two-field
 * constructor and serialised by Gson with the annotated keys. It is also Serializable, so it can
 * be passed as a whole where Java serialisation is used.
 */
package ftc.com.findtaxisystem.servicepayment.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ChargeRequest extends ToStringClass implements Serializable {

    @SerializedName(value = "mobile")
    private String mobile;

    @SerializedName(value = "name")
    private String name;

    /**
     * The JSON key keeps the underscore, while its setter is named setNameEnglish.
     */
    @SerializedName(value = "name_english")
    private String name_english;

    @SerializedName(value = "desc")
    private String desc;

    @SerializedName(value = "value")
    private String value;

    @SerializedName(value = "valueNumber")
    private String valueNumber;

    @SerializedName(value = "serviceUrl")
    private String serviceUrl;

    public ChargeRequest() {

    }

    /**
     * Sets only mobile and value. The other fields stay null until their setters are called.
     */
    public ChargeRequest(String mobile, String value) {
        this.value = value;
        this.mobile = mobile;

    }

    public String getDesc() {
        return desc;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getName_english() {
        return name_english;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getValue() {
        return value;
    }

    /**
     * Parses valueNumber on each call. For example, "20000" gives 20000, while null, "" or
     * "20,000" give -1. That keeps -1 apart from a real zero.
     */
    public long getValueNumber() {
        try {
            return Long.parseLong(valueNumber);
        } catch (Exception e) {
            return -1;
        }
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEnglish(String name_english) {
        this.name_english = name_english;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueNumber(String valueNumber) {
        this.valueNumber = valueNumber;
    }
}
