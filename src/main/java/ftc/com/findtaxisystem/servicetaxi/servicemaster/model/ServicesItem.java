/*
 * Describes one service entry parsed by Gson: English and Persian names, the cities and child
 * services it covers, a logo, a login mode and payment settings. The two MODE constants hold the
 * mode strings userpass and phonecode.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ServicesItem extends ToStringClass {

    @SerializedName("nameEng")
    private String nameEng ;

    @SerializedName("city")
    private ArrayList<String> city ;

    public static final String MODE_USER_PASS="userpass" ;
    public static final String MODE_PHONE_CODE="phonecode" ;

    @SerializedName("childService")
    private ArrayList<String> childService ;

    @SerializedName("logo")
    private String logo ;

    @SerializedName("mode")
    private String mode ;

    @SerializedName("payment")
    private Boolean payment ;

    /**
     * Never returns null: a missing childService list yields a new empty list on each call, so
     * items added to that list are not kept.
     */
    public ArrayList<String> getChildService() {
        try {
            return childService == null ? new ArrayList<>() : childService;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public ArrayList<String> getCity() {
        return city;
    }

    public String getLogo() {
        return logo;
    }

    public String getMode() {
        return mode;
    }

    public String getNameEng() {
        return nameEng;
    }

    public String getNamePersian() {
        return namePersian;
    }

    @SerializedName("namePersian")
    private String namePersian ;

    /**
     * Returns the boxed value as it is, so it can be null when the key is absent and must be
     * checked before unboxing.
     */
    public Boolean getPayment() {
        try {
            return payment;
        } catch (Exception e) {
            return payment;
        }
    }

    public String getPaymentRedirectUrl() {
        return paymentRedirectUrl;
    }

    @SerializedName("paymentRedirectUrl")
    private String paymentRedirectUrl ;

    @SerializedName("paymentV2")
    private Boolean paymentV2 ;





}
