/*
 * One cancel reason as parsed from JSON: a code string and its display text. They are reachable
 * only through getters, since Gson fills the fields directly.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class CancelReasonsResponseDataReasons extends ToStringClass {

    @SerializedName("code")
    private String code;
    @SerializedName("text")
    private String text;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
