/*
 * Invoice list response: "result" maps to a list of InvoiceResponseResult, read on top of the
 * BaseCodeAuthResponse fields.
 */
package ftc.com.findtaxisystem.baseapp.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class InvoiceHistoryResponse extends BaseCodeAuthResponse {

    @SerializedName("result")
    private ArrayList<InvoiceResponseResult> result;


    public ArrayList<InvoiceResponseResult> getResult() {
        return result;
    }
}
