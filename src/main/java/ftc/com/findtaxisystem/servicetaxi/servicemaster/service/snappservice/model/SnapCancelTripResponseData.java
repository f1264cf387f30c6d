package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import json.JsonKey;

/**
 * Contents of the cancel reply's data field, which hold only a message.
 */
public class SnapCancelTripResponseData {
    @JsonKey("message")
    private String message;

    public SnapCancelTripResponseData(){}

    public String getMessage() {
        return message;
    }
}
