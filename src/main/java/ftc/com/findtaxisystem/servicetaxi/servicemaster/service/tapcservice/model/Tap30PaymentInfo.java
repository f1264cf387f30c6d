/*
 * Holds a payment entry that Gson maps to the JSON fields "source" and "amount"; both constructors
 * fix source to "APP", and only amount can be changed afterwards.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import com.google.gson.annotations.SerializedName;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

public class Tap30PaymentInfo extends ToStringClass {

    public static final String SOURCE_APP = "APP";

    @SerializedName("source")
    private String source;
    @SerializedName("amount")
    private long amount;


    /**
     * Leaves amount at its default of 0 until setAmount is called.
     */
    public Tap30PaymentInfo() {
        source = SOURCE_APP;
    }

    public Tap30PaymentInfo(long amount) {
        this.amount = amount;
        source = SOURCE_APP;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

}
