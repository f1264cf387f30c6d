package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import q3.c_2;

/**
 * A service entry. mode is compared against the MODE_ constants.
 */
public class ServicesItem extends ToStringClass {

    @c_2("nameEng")
    private String nameEng ;

    @c_2("city")
    private ArrayList<String> city ;

    public static final String MODE_USER_PASS="userpass" ;
    public static final String MODE_PHONE_CODE="phonecode" ;

    @c_2("childService")
    private ArrayList<String> childService ;

    @c_2("logo")
    private String logo ;

    @c_2("mode")
    private String mode ;

    @c_2("payment")
    private Boolean payment ;

    /**
     * Never returns null. It returns the stored list itself, so changes made by callers stay on
     * this item.
     */
    public ArrayList<String> getChildService() {
        try {
            return childService == null ? new ArrayList<>() : childService;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * May return null, unlike getChildService.
     */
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

    @c_2("namePersian")
    private String namePersian ;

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

    @c_2("paymentRedirectUrl")
    private String paymentRedirectUrl ;

    @c_2("paymentV2")
    private Boolean paymentV2 ;





}
