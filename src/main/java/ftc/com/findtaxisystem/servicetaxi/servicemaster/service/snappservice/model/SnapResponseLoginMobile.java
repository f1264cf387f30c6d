package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import serialization.JsonKey;

/**
 * Login reply reduced to its status, kept as a string.
 */
public class SnapResponseLoginMobile {

    @JsonKey("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
