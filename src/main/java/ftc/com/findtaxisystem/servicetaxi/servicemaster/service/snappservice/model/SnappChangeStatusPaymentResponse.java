package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import serialization.JsonKey;

/**
 * Outer status string plus a nested data object that has its own status.
 */
public class SnappChangeStatusPaymentResponse {

    @JsonKey("data")
    private SnappChangeStatusPaymentResponseData data;

    @JsonKey("status")
    private String status;

    public SnappChangeStatusPaymentResponseData getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}
