package ftc.com.findtaxisystem.baseapp.model;

import q3.c_2;

/**
 * credit and creditValue are both kept as strings. Nothing here converts them to numbers or checks
 * the currency.
 */
public class ConfigDefaultCredit extends ToStringClass {

    @c_2("currency")
    private String currency;
    @c_2("credit")
    private String credit;
    @c_2("creditValue")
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
