/*
 * Request metadata made of two strings, flowType and previewType, written under those JSON keys;
 * ORIGIN_FIRST is the value PriceTap30Request passes to both.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class PriceSollaFenMetaDataRequest extends ToStringClass {

    public static final String ORIGIN_FIRST = "ORIGIN_FIRST";

    @SerializedName(value = "flowType")
    private String flowType;

    @SerializedName(value = "previewType")
    private String previewType;

    /**
     * Both values are stored as given with no check; under Gson's default settings a null field is
     * left out of the JSON.
     */
    public PriceSollaFenMetaDataRequest(String flowType, String previewType) {
        this.flowType = flowType;
        this.previewType = previewType;
    }

    public String getFlowType() {
        return flowType;
    }

    public String getPreviewType() {
        return previewType;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public void setPreviewType(String previewType) {
        this.previewType = previewType;
    }
}
