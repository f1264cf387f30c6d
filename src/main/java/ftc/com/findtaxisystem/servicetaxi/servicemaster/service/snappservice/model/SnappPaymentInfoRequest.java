/*
 * Request body carrying a single amount string. The field is final, so the value is fixed at
 * construction, and toString comes from ToStringClass.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class SnappPaymentInfoRequest extends ToStringClass {
    @SerializedName("amount")
    private final String amount;

    public SnappPaymentInfoRequest(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }
}
