package ftc.com.findtaxisystem.baseapp.model;

import json.JsonKey;

/**
 * Adds a single "result" invoice to what BaseCodeAuthResponse carries.
 */
public class InvoiceResponse extends BaseCodeAuthResponse {

    @JsonKey("result")
    private InvoiceResponseResult result;

    public InvoiceResponseResult getResult() {
        return result;
    }
}
