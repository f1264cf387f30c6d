package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import q3.c_2;

/**
 * Read-only: getters only. The profile field is annotated with the key "profile" despite its
 * longer Java name.
 */
public class Tap30AccountUser {

    @c_2(value = "id")
    private String id;

    @c_2(value = "referralCode")
    private String referralCode;

    @c_2(value = "registered")
    private Boolean registered;

    @c_2(value = "profile")
    private Tap30AccountUserProfile tap30AccountUserProfile;

    public String getId() {
        return id;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public Boolean getRegistered() {
        return registered;
    }

    public Tap30AccountUserProfile getTap30AccountUserProfile() {
        return tap30AccountUserProfile;
    }
}
