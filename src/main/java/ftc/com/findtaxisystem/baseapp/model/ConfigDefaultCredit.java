/*
 * Gson model of a default credit setting from the config, holding currency, credit and credit
 * value, all as strings.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class ConfigDefaultCredit extends ToStringClass {

    @SerializedName("currency")
    private String currency;
    @SerializedName("credit")
    private String credit;
    @SerializedName("creditValue")
    private String creditValue;

    public String getCredit() {
        return credit;
    }

    public String getCreditValue() {
        return creditValue;
    }

    public String getCurrency() {
        return currency;
    }
}
