package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import serialization.JsonKey;

/**
 * Payment state carried as an int, unlike the string status of its wrapper.
 */
public class SnappInRidePaymentData {

    @JsonKey("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
