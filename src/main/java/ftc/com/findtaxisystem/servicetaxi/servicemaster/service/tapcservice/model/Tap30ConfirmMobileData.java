/*
 * Data part of the confirm-mobile reply: a token string and a Tap30AccountUser, each null when its
 * key is absent.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import com.google.gson.annotations.SerializedName;

public class Tap30ConfirmMobileData {

    @SerializedName(value = "token")
    private String token;

    @SerializedName(value = "user")
    private Tap30AccountUser user;

    public String getToken() {
        return token;
    }

    public Tap30AccountUser getUser() {
        return user;
    }
}
