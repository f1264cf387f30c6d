package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import serialization.JsonKey;

/**
 * Request body carrying one amount, fixed at construction and kept as a string.
 */
public class SnappPaymentInfoRequest extends ToStringClass {
    @JsonKey("amount")
    private final String amount;

    public SnappPaymentInfoRequest(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }
}
