/*
 * Request that pairs a token with an amount, both fixed once in the constructor and serialized by
 * Gson as token and amount. The amount is a string, so no numeric check or formatting happens
 * here.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class OtherServicePaymentInfoRequest extends ToStringClass {

    @SerializedName("token")
    private final String token;

    @SerializedName("amount")
    private final String amount;

    public OtherServicePaymentInfoRequest(String token, String amount) {
        this.token = token;
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public String getToken() {
        return token;
    }
}
