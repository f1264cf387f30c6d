package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import json.JsonKey;

/**
 * Receipt envelope. Its status is text here, unlike the int status of the trip and price replies.
 */
public class SnappReceiptPaymentResponse {
    @JsonKey("data")
    private SnappReceiptPaymentResponseData data;
    @JsonKey("status")
    private String status;

    public SnappReceiptPaymentResponseData getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}
