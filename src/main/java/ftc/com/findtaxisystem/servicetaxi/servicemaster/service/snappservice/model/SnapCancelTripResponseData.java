/*
 * Nested data object of a cancellation reply that holds only the text Gson reads from the
 * "message" key.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import com.google.gson.annotations.SerializedName;

public class SnapCancelTripResponseData {
    @SerializedName("message")
    private String message;

    public SnapCancelTripResponseData(){}

    public String getMessage() {
        return message;
    }
}
