/*
 * Gson fills each field from the JSON key named in its @SerializedName. The class has only
 * getters, so its values come from deserialization alone and nothing in it changes them
 * afterwards.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

/**
 * One support contact from the config's "support" list: its Persian title, logo address and
 * phone number.
 */
public class SupportItem extends ToStringClass {

    @SerializedName("farsi")
    private String farsi;

    @SerializedName("logo")
    private String logo;

    @SerializedName("phone")
    private String phone;

    public String getFarsi() {
        return farsi;
    }

    public String getLogo() {
        return logo;
    }

    public String getPhone() {
        return phone;
    }
}
