package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import q3.c_2;

public class Tap30ConfirmMobileConfirmation {

    @c_2(value = "code")
    private String code;

    public Tap30ConfirmMobileConfirmation(String code) {
        this.code = code;
    }

    /**
     * Leaves code null.
     */
    public Tap30ConfirmMobileConfirmation() {
    }

    public String getCode() {
        return code;
    }
}
