/*
 * Pairs a phone number with a role that the constructor always sets to PASSENGER. Both fields are
 * final, so an instance never changes, and Gson writes them as phoneNumber and role.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import com.google.gson.annotations.SerializedName;

public class CheckMobileRequestCredential {

    public static final String ROLE_PASSENGER = "PASSENGER";

    @SerializedName("phoneNumber")
    private final String phoneNumber;
    @SerializedName("role")
    private final String role;

    public CheckMobileRequestCredential(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        role = ROLE_PASSENGER;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRole() {
        return role;
    }
}
