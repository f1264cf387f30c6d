/*
 * Gson target for the reply to the mobile-number step, exposing read-only step status and the
 * session id.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

/**
 * Step result for the mobile check. session_id is what SollafenCheckCodeV2Request takes as its token.
 */
public class SollafenCheckMobileV2Response extends ToStringClass {
    /**
     * Defaults to false if the JSON omits it, which reads the same as a failed step.
     */
    @SerializedName("last_step_succeeded")
    private boolean last_step_succeeded;

    @SerializedName("current_step_key")
    private String current_step_key;

    @SerializedName("default_next_step_key")
    private String default_next_step_key;

    @SerializedName("session_id")
    private String session_id;

    public String getCurrent_step_key() {
        return current_step_key;
    }

    public String getDefault_next_step_key() {
        return default_next_step_key;
    }

    /**
     * Null if the reply has no session_id key.
     */
    public String getSession_id() {
        return session_id;
    }

    public boolean isLast_step_succeeded() {
        return last_step_succeeded;
    }
}
