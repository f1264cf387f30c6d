package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import json.JsonKey;

/**
 * Top-level envelope of a price reply: a numeric status plus the data payload.
 */
public class SnappPriceResponse extends ToStringClass {
    @JsonKey("data")
    private SnappPriceDataResponse data;
    @JsonKey("status")
    private int status;

    public SnappPriceDataResponse getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }
}
