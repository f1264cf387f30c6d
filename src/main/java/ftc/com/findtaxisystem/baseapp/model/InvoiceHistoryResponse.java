package ftc.com.findtaxisystem.baseapp.model;

import java.util.ArrayList;

import json.JsonKey;

/**
 * Adds the "result" invoice list to what BaseCodeAuthResponse carries.
 */
public class InvoiceHistoryResponse extends BaseCodeAuthResponse {

    @JsonKey("result")
    private ArrayList<InvoiceResponseResult> result;


    public ArrayList<InvoiceResponseResult> getResult() {
        return result;
    }
}
