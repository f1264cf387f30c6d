/*
 * Builds the request body for a bill query from a bill id, a payment id and a mobile number. The
 * final fields are set once in the constructor. Gson writes them under the keys "BillId", "PayId"
 * and "mobile", so the capitalisation of the keys matters to the receiver.
 */
package ftc.com.findtaxisystem.servicepayment.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class BillRequest extends ToStringClass {

    @SerializedName(value = "BillId")
    private final String billId;

    @SerializedName(value = "PayId")
    private final String payId;

    @SerializedName(value = "mobile")
    private final String mobile;


    public BillRequest(String billId, String payId, String mobile) {
        this.billId = billId;
        this.payId = payId;
        this.mobile = mobile;
    }


    public String getBillId() {
        return billId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPayId() {
        return payId;
    }
}
