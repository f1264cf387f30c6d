package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import json.JsonKey;

/**
 * Wraps the reasons list. The getter returns the live list, which may be null.
 */
public class CancelReasonsResponseData extends ToStringClass {

    @JsonKey("reasons")
    private ArrayList<CancelReasonsResponseDataReasons> reasons;

    public ArrayList<CancelReasonsResponseDataReasons> getReasons() {
        return reasons;
    }
}
