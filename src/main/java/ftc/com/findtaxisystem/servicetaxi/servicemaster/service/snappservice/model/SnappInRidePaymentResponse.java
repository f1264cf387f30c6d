/*
 * Gson target for an in-ride payment reply. It has a top-level "status" string plus a data object
 * whose own status is an int.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import com.google.gson.annotations.SerializedName;

public class SnappInRidePaymentResponse {

    @SerializedName("data")
    private SnappInRidePaymentData data;

    @SerializedName("status")
    private String status;

    public SnappInRidePaymentData getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}
