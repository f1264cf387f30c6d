/*
 * Top-level envelope that Gson parses a price reply into: a numeric status beside the data object
 * that holds the price list.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class SnappPriceResponse extends ToStringClass {
    @SerializedName("data")
    private SnappPriceDataResponse data;
    @SerializedName("status")
    private int status;

    public SnappPriceDataResponse getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }
}
