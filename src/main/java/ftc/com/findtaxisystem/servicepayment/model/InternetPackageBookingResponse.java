/*
 * Holds the reply to an internet package booking: a text code, a message and a data object.
 * getCode turns the code into an int and returns 0 when it is missing or not numeric. Gson builds
 * data as the declared RunServicePaymentResponseData type, not as a subclass.
 */
package ftc.com.findtaxisystem.servicepayment.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class InternetPackageBookingResponse extends ToStringClass {

    @SerializedName(value = "code")
    private String code;

    @SerializedName(value = "msg")
    private String msg;

    @SerializedName(value = "data")
    private RunServicePaymentResponseData data;


    public int getCode() {
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return 0;
        }
    }

    public RunServicePaymentResponseData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
