package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import json.JsonKey;

/**
 * One cancel reason, given as a code plus its display text.
 */
public class CancelReasonsResponseDataReasons extends ToStringClass {

    @JsonKey("code")
    private String code;
    @JsonKey("text")
    private String text;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
