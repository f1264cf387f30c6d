/*
 * Wraps the profile confirmation response: a result string alongside a data payload, both filled
 * only by Gson and exposed through getters.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class SollafenConfirmProfileResponse extends ToStringClass {
    @SerializedName("data")
    private SollafenConfirmData data;
    @SerializedName("result")
    private String result;

    public SollafenConfirmData getData() {
        return data;
    }

    public String getResult() {
        return result;
    }
}
