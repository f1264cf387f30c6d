/*
 * Read-only user record filled by Gson, with a nested profile object whose type is defined
 * elsewhere.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class SollafenConfirmDataUser extends ToStringClass {

    /**
     * Primitive fields take defaults when their key is missing: id becomes 0, and registered and
     * oldFlow become false. These defaults cannot be told apart from values the server actually
     * sent.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("registered")
    private boolean registered;

    @SerializedName("oldFlow")
    private boolean oldFlow;

    @SerializedName("referralCode")
    private String referralCode;

    @SerializedName("approvalStatus")
    private String approvalStatus;

    @SerializedName("profile")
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
