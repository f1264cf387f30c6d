package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import json.JsonKey;

/**
 * Response holding a result string and the reasons data. There are no defaults, so a field stays
 * null unless it is filled.
 */
public class CancelReasonsResponse extends ToStringClass {

    @JsonKey("data")
    private CancelReasonsResponseData data;
    @JsonKey("result")
    private String result;

    public CancelReasonsResponseData getData() {
        return data;
    }

    public String getResult() {
        return result;
    }
}
