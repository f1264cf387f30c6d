/*
 * Wraps a cancel-reasons reply as Gson parses it: a result string and a data object holding the
 * reason list. Both stay null when their keys are missing.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class CancelReasonsResponse extends ToStringClass {

    @SerializedName("data")
    private CancelReasonsResponseData data;
    @SerializedName("result")
    private String result;

    public CancelReasonsResponseData getData() {
        return data;
    }

    public String getResult() {
        return result;
    }
}
