/*
 * Gson target for a payment status change reply. It has a top-level "status" string and a nested
 * "data" object holding the payment details.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import com.google.gson.annotations.SerializedName;

public class SnappChangeStatusPaymentResponse {

    @SerializedName("data")
    private SnappChangeStatusPaymentResponseData data;

    @SerializedName("status")
    private String status;

    public SnappChangeStatusPaymentResponseData getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}
