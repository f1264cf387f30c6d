/*
 * Read-only account user parsed from JSON: an id, a referral code, a registered flag and a profile
 * bound to the profile key as SollafenConfirmDataUserProfile. Unlike most models here it does not
 * extend ToStringClass, and registered is a Boolean that stays null if the key is absent.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import com.google.gson.annotations.SerializedName;

public class Tap30AccountUser {

    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "referralCode")
    private String referralCode;

    @SerializedName(value = "registered")
    private Boolean registered;

    @SerializedName(value = "profile")
    private SollafenConfirmDataUserProfile tap30AccountUserProfile;

    public String getId() {
        return id;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public Boolean getRegistered() {
        return registered;
    }

    public SollafenConfirmDataUserProfile getTap30AccountUserProfile() {
        return tap30AccountUserProfile;
    }
}
