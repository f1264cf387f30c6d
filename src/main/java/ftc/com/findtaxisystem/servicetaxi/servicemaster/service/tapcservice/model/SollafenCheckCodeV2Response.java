/*
 * Gson target for the reply to the SMS code step; it has only getters, so every value comes from
 * the parsed JSON.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

/**
 * Carries the same step fields as SollafenCheckMobileV2Response, plus redirect, OIDC state and
 * authorization code, which may be null.
 */
public class SollafenCheckCodeV2Response extends ToStringClass {

    /**
     * Primitive, so it reads false when the key is absent, the same as an explicit failure; this
     * field alone cannot tell the two apart.
     */
    @SerializedName("last_step_succeeded")
    private boolean last_step_succeeded;

    @SerializedName("current_step_key")
    private String current_step_key;

    @SerializedName("default_next_step_key")
    private String default_next_step_key;

    @SerializedName("session_id")
    private String session_id;

    @SerializedName("redirect_url")
    private String redirect_url;

    @SerializedName("oidc_state")
    private String oidc_state;

    /**
     * Null whenever the reply carries no code, so check it before use.
     */
    @SerializedName("authorization_code")
    private String authorization_code;

    public String getAuthorization_code() {
        return authorization_code;
    }

    public String getCurrent_step_key() {
        return current_step_key;
    }

    public String getDefault_next_step_key() {
        return default_next_step_key;
    }

    public String getOidc_state() {
        return oidc_state;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public String getSession_id() {
        return session_id;
    }

    public boolean isLast_step_succeeded() {
        return last_step_succeeded;
    }
}
