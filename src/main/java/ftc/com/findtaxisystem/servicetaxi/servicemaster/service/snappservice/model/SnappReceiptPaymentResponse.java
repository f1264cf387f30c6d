/*
 * Outer envelope for the receipt reply. Its status is a String, while the price and trip envelopes
 * use an int status.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import com.google.gson.annotations.SerializedName;

public class SnappReceiptPaymentResponse {
    @SerializedName("data")
    private SnappReceiptPaymentResponseData data;
    @SerializedName("status")
    private String status;

    public SnappReceiptPaymentResponseData getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}
