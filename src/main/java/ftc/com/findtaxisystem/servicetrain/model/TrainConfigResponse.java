/*
 * Extends the shared config response with two lists read from JSON: commission entries under
 * maxcom_sys and site entries under sites.
 */
package ftc.com.findtaxisystem.servicetrain.model;

import ftc.com.findtaxisystem.baseapp.model.BaseComission;
import ftc.com.findtaxisystem.baseapp.model.BaseConfigResponse;
import ftc.com.findtaxisystem.baseapp.model.BaseConfigSite;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class TrainConfigResponse extends BaseConfigResponse {

    public TrainConfigResponse() {
    }

    /**
     * Builds a response that carries only an error message, which the base class handles; both
     * lists stay null.
     */
    public TrainConfigResponse(String errorMessage) {
        super(errorMessage);
    }

    @SerializedName("maxcom_sys")
    private ArrayList<BaseComission> maxComSys;

    public ArrayList<BaseComission> getMaxComSys() {
        return maxComSys;
    }

    @SerializedName("sites")
    private ArrayList<BaseConfigSite> sites;

    public ArrayList<BaseConfigSite> getSites() {
        return sites;
    }

}
