package ftc.com.findtaxisystem.servicebus.model;

import b.a.c.y.c_2;

import ftc.com.findtaxisystem.baseapp.model.BaseComission;
import ftc.com.findtaxisystem.baseapp.model.BaseConfigResponse;

import java.util.ArrayList;

/**
 * Configuration payload carrying per-site entries and a commission limit. Neither field is set by
 * any constructor here, so both stay null until filled.
 */
public class BusConfigResponse extends BaseConfigResponse {

    @c_2("sites")
    private ArrayList<BusConfigSite> sites;

    @c_2("maxcom_sys")
    private BaseComission maxComSys;

    public BusConfigResponse() {
    }

    /**
     * Only forwards the string to the base class.
     */
    public BusConfigResponse(String b) {
        super(b);
    }

    public BaseComission getMaxComSys() {
        return maxComSys;
    }

    public ArrayList<BusConfigSite> getSites() {
        return sites;
    }

}
