/*
 * Reply to the confirm-mobile call: a result string and a Tap30ConfirmMobileData carrying the
 * token and user, both null when their keys are missing.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import com.google.gson.annotations.SerializedName;

public class Tap30ConfirmMobileResponse {

    @SerializedName(value = "data")
    private Tap30ConfirmMobileData data;

    @SerializedName(value = "result")
    private String result;

    public Tap30ConfirmMobileData getData() {
        return data;
    }

    public String getResult() {
        return result;
    }
}
