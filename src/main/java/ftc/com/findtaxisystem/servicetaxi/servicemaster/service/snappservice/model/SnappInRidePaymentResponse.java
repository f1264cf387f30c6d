package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import serialization.JsonKey;

/**
 * Wrapper with a string status and an int-status payload in data.
 */
public class SnappInRidePaymentResponse {

    @JsonKey("data")
    private SnappInRidePaymentData data;

    @JsonKey("status")
    private String status;

    public SnappInRidePaymentData getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}
