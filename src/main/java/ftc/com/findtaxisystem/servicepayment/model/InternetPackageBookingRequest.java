/*
 * Holds the body of an internet package booking request. It is built field by field through
 * setters, since only the default constructor exists, and Gson writes each field under its
 * annotated key. Every value, including price, is sent as text exactly as it was set.
 */
package ftc.com.findtaxisystem.servicepayment.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class InternetPackageBookingRequest extends ToStringClass {

    /**
     * The keys "GID" and "SID" are upper case in JSON, matching the field names.
     */
    @SerializedName(value = "GID")
    private String GID;

    @SerializedName(value = "SID")
    private String SID;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "desc")
    private String desc;

    /**
     * Price is not parsed or checked here, and whatever String was set is sent as is.
     */
    @SerializedName(value = "price")
    private String price;

    /**
     * The mobile number is sent under the key "mobile" and stays null unless setMobile is called.
     */
    @SerializedName(value = "mobile")
    private String mobile;


    public String getDesc() {
        return desc;
    }

    public String getGID() {
        return GID;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSID() {
        return SID;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGID(String GID) {
        this.GID = GID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
