/*
 * Reply to a trip cancellation: Gson fills a status code and a nested message object, and a caller
 * can attach a json string afterwards.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import com.google.gson.annotations.SerializedName;

public class SnapCancelTripResponse {
    @SerializedName("data")
    private SnapCancelTripResponseData data;
    @SerializedName("status")
    private int status;

    /**
     * Has no SerializedName, so Gson matches it by its field name.
     */
    private String json;

    public SnapCancelTripResponse(){}

    public SnapCancelTripResponseData getData() {
        return data;
    }

    public String getJson() {
        return json;
    }

    public int getStatus() {
        return status;
    }

    public void setJson(String json){
        this.json = json;
    }
}
