/*
 * Pair of from and to strings mapped by Gson with no parsing, so both stay as sent and are null
 * when absent.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class InvoiceResultDate extends ToStringClass {

    @SerializedName("from")
    private String from;

    @SerializedName("to")
    private String to;

    /// Getter ///

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
