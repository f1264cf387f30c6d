package ftc.com.findtaxisystem.baseapp.model;

import json.JsonKey;

/**
 * The from/to pair is kept as raw strings, with no parsing.
 */
public class InvoiceResultDate extends ToStringClass {

    @JsonKey("from")
    private String from;

    @JsonKey("to")
    private String to;

    /// Getter ///

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
