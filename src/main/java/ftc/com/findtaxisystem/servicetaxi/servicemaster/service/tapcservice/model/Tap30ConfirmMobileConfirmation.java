/*
 * Holds the confirmation code under the code key; the no-argument constructor leaves it null, and
 * there is no setter.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import com.google.gson.annotations.SerializedName;

public class Tap30ConfirmMobileConfirmation {

    @SerializedName(value = "code")
    private String code;

    public Tap30ConfirmMobileConfirmation(String code) {
        this.code = code;
    }

    public Tap30ConfirmMobileConfirmation() {
    }

    public String getCode() {
        return code;
    }
}
