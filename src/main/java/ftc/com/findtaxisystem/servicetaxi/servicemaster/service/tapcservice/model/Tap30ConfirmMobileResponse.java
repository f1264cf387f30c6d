package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import q3.c_2;

/**
 * data and result are null when their keys are missing.
 */
public class Tap30ConfirmMobileResponse {

    @c_2(value = "data")
    private Tap30ConfirmMobileData data;

    @c_2(value = "result")
    private String result;

    public Tap30ConfirmMobileData getData() {
        return data;
    }

    public String getResult() {
        return result;
    }
}
