/*
 * Configuration payload that Gson fills from JSON: a list of site entries under "sites" and a
 * commission object under "maxcom_sys", on top of whatever the base configuration type reads.
 */
package ftc.com.findtaxisystem.servicebus.model;

import com.google.gson.annotations.SerializedName;

import ftc.com.findtaxisystem.baseapp.model.BaseComission;
import ftc.com.findtaxisystem.baseapp.model.BaseConfigResponse;

import java.util.ArrayList;

public class BusConfigResponse extends BaseConfigResponse {

    @SerializedName("sites")
    private ArrayList<BusConfigSite> sites;

    @SerializedName("maxcom_sys")
    private BaseComission maxComSys;

    public BusConfigResponse() {
    }

    public BusConfigResponse(String type) {
        super(type);
    }

    public BaseComission getMaxComSys() {
        return maxComSys;
    }

    /**
     * Returns null, not an empty list, when the JSON has no "sites" key.
     */
    public ArrayList<BusConfigSite> getSites() {
        return sites;
    }

}
