/*
 * Response holding just a result string, null when the key is missing; nothing in the class sets
 * it except parsing.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class Tap30CheckMobile extends ToStringClass {

    @SerializedName(value = "result")
    private String result;

    public String getResult() {
        return result;
    }
}
