package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class Tap30PaymentRequest extends ToStringClass {

    @SerializedName("payment")
    private Tap30MakeTripPayment payment;

    public Tap30PaymentRequest() {
    }

    /**
     * Creates the payment object with the given method ("CASH", "ONLINE", "CREDIT"). The
     * no-argument constructor leaves payment null.
     */
    public Tap30PaymentRequest(String userApicode) {
        payment = new Tap30MakeTripPayment(userApicode);
    }

    public Tap30MakeTripPayment getPayment() {
        return payment;
    }

    public void setPayment(Tap30MakeTripPayment payment) {
        this.payment = payment;
    }
}
