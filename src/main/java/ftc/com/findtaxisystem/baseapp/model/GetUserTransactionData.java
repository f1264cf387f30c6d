package ftc.com.findtaxisystem.baseapp.model;

import json.JsonKey;

/**
 * Every field stays the raw string received. unixtime must be parsed before any time arithmetic.
 * This class does not extend ToStringClass.
 */
public class GetUserTransactionData  {

    @JsonKey("cost")
    private String cost;

    @JsonKey("currency")
    private String currency;

    @JsonKey("payment_id")
    private String payment_id;

    @JsonKey("status")
    private String status;

    @JsonKey("type")
    private String type;

    @JsonKey("unixtime")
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
