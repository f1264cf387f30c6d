package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import q3.c_2;

/**
 * The nested payment info is built from the user id at construction. setPaymentInfo replaces it
 * whole.
 */
public class Tap30PaymentInfoRequest extends ToStringClass {

    @c_2("paymentInfo")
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
