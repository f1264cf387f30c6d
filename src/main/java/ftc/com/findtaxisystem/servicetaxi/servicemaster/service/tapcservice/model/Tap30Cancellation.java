/*
 * Cancellation body whose single field, a Tap30CancellationReason under cancellationReason, is
 * created with the object and never replaced; any change goes through the instance the getter
 * returns.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class Tap30Cancellation extends ToStringClass {

    @SerializedName(value = "cancellationReason")
    private final Tap30CancellationReason tap30CancellationReason = new Tap30CancellationReason();

    public Tap30CancellationReason getTap30CancellationReason() {
        return tap30CancellationReason;
    }
}
