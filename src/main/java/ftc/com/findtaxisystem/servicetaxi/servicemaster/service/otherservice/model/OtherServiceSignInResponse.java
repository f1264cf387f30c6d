/*
 * Reply holding a status, a message and a token, filled by Gson; the boxed status is null when the
 * key is missing, so unboxing it would throw.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import com.google.gson.annotations.SerializedName;

public class OtherServiceSignInResponse {
    @SerializedName("status")
    private Integer status;

    @SerializedName("text")
    private String text;

    @SerializedName("token")
    private String token;

    public Integer getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getToken() {
        return token;
    }
}
