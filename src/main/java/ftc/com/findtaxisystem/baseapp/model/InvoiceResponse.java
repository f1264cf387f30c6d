/*
 * Single-invoice response whose "result" key maps to one InvoiceResponseResult.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class InvoiceResponse extends BaseCodeAuthResponse {

    @SerializedName("result")
    private InvoiceResponseResult result;

    public InvoiceResponseResult getResult() {
        return result;
    }
}
