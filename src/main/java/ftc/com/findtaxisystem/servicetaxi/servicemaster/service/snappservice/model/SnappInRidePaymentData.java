/*
 * Holds the integer "status" from the nested data object of an in-ride payment reply.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import com.google.gson.annotations.SerializedName;

public class SnappInRidePaymentData {

    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
