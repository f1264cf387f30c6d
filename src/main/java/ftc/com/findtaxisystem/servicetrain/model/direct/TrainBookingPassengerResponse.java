/*
 * Read-only form of one passenger as Gson decodes it, with the same fourteen String keys as
 * TrainBookingDataPassengerResponse. It has no setters and no constructor of its own, so only Gson
 * fills it. It does not itself implement Parcelable.
 */
package ftc.com.findtaxisystem.servicetrain.model.direct;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

/**
 * Each getter returns null for a key that was missing from the JSON, because Gson leaves such
 * fields untouched.
 */
public class TrainBookingPassengerResponse extends ToStringClass {
    @SerializedName("passengerType")
    private String passengerType;
    @SerializedName("fnamefa")
    private String fnamefa;
    @SerializedName("lnamefa")
    private String lnamefa;
    @SerializedName("fnameen")
    private String fnameen;
    @SerializedName("lnameen")
    private String lnameen;
    @SerializedName("gender")
    private String gender;
    @SerializedName("nationality")
    private String nationality;
    @SerializedName("passengerCode")
    private String passengerCode;
    @SerializedName("nationalitycode")
    private String nationalitycode;
    @SerializedName("expdate")
    private String expdate;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("price")
    private String price;
    @SerializedName("fareprice")
    private String fareprice;
    @SerializedName("taxprice")
    private String taxprice;


    public String getPassengerType() {
        return passengerType;
    }

    public String getFnamefa() {
        return fnamefa;
    }

    public String getLnamefa() {
        return lnamefa;
    }

    public String getFnameen() {
        return fnameen;
    }

    public String getLnameen() {
        return lnameen;
    }

    public String getGender() {
        return gender;
    }

    public String getNationality() {
        return nationality;
    }

    public String getPassengerCode() {
        return passengerCode;
    }

    public String getNationalitycode() {
        return nationalitycode;
    }

    public String getExpdate() {
        return expdate;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Price values stay as the Strings received; callers must parse them if they need numbers.
     */
    public String getPrice() {
        return price;
    }

    public String getFareprice() {
        return fareprice;
    }

    public String getTaxprice() {
        return taxprice;
    }
}
