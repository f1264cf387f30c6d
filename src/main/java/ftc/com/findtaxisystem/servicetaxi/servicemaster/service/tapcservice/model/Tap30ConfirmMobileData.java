package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import q3.c_2;

/**
 * Both fields are null when absent from the payload.
 */
public class Tap30ConfirmMobileData {

    @c_2(value = "token")
    private String token;

    @c_2(value = "user")
    private Tap30AccountUser user;

    public String getToken() {
        return token;
    }

    public Tap30AccountUser getUser() {
        return user;
    }
}
