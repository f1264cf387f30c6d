/*
 * Gson model of one commission entry, a name paired with an integer value, listed per site in
 * BaseConfigSite.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class BaseComission {

    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private int value;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
