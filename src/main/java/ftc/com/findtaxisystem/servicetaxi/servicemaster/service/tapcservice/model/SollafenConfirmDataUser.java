package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import q3.c_2;

/**
 * Read-only apart from reflection. id defaults to 0 and both flags to false when never set, and
 * profile may be null.
 */
public class SollafenConfirmDataUser extends ToStringClass {

    /**
     * A long, matching the long userId that Tap30PaymentInfoRequest takes.
     */
    @c_2("id")
    private long id;

    @c_2("registered")
    private boolean registered;

    @c_2("oldFlow")
    private boolean oldFlow;

    @c_2("referralCode")
    private String referralCode;

    @c_2("approvalStatus")
    private String approvalStatus;

    @c_2("profile")
    private SollafenConfirmDataUserProfile profile;

    public SollafenConfirmDataUser() {
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public long getId() {
        return id;
    }

    public SollafenConfirmDataUserProfile getProfile() {
        return profile;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public boolean isOldFlow() {
        return oldFlow;
    }

    public boolean isRegistered() {
        return registered;
    }

}
