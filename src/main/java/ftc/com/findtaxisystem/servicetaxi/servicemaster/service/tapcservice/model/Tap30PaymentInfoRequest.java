/*
 * Request body that wraps, under the paymentInfo key, a payment info object built from a user id;
 * the setter can swap in another object after construction.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class Tap30PaymentInfoRequest extends ToStringClass {

    @SerializedName("paymentInfo")
    private Tap30PaymentInfo paymentInfo;

    public Tap30PaymentInfoRequest(long userId) {
        this.paymentInfo = new Tap30PaymentInfo(userId);
    }

    public Tap30PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(Tap30PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }
}
