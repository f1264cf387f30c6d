/*
 * Reply holding a message, a status and a new price string, filled by Gson. Because status is a
 * boxed Integer, getStatus returns null when the key is absent.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class OtherServiceRedeemResponse extends ToStringClass{

    @SerializedName("text")
    private String text;

    @SerializedName("status")
    private Integer status;

    @SerializedName("newPrice")
    private String newPrice;

    public String getNewPrice() {
        return newPrice;
    }

    public Integer getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }
}
