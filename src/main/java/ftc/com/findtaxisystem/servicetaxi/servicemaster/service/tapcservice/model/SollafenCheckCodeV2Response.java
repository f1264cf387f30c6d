package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import q3.c_2;

/**
 * Carries the same step fields as SollafenCheckMobileV2Response, plus redirect, OIDC state and
 * authorization code, which may be null.
 */
public class SollafenCheckCodeV2Response extends ToStringClass {

    /**
     * Defaults to false when never set, so a missing value reads the same as a failed step.
     */
    @c_2("last_step_succeeded")
    private boolean last_step_succeeded;

    @c_2("current_step_key")
    private String current_step_key;

    @c_2("default_next_step_key")
    private String default_next_step_key;

    @c_2("session_id")
    private String session_id;

    @c_2("redirect_url")
    private String redirect_url;

    @c_2("oidc_state")
    private String oidc_state;

    @c_2("authorization_code")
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
