/*
 * Gson-mapped transaction entry that keeps every field as the raw JSON string, including
 * payment_id and unixtime; nothing is parsed or converted here. It does not extend ToStringClass,
 * so toString falls back to Object's default.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class GetUserTransactionData  {

    @SerializedName("cost")
    private String cost;

    @SerializedName("currency")
    private String currency;

    @SerializedName("payment_id")
    private String payment_id;

    @SerializedName("status")
    private String status;

    @SerializedName("type")
    private String type;

    @SerializedName("unixtime")
    private String unixtime;


    /// Getter

    public String getCost() {
        return cost;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUnixtime() {
        return unixtime;
    }
}
