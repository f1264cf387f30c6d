/*
 * Builds a request body carrying a phone number along with preset flow settings, with JSON keys
 * taken from SerializedName. newInstance fills every field with fixed values plus the given phone
 * number, and the setters let a caller replace any single value before serialization. The class
 * has no getters. scopes can only be set through newInstance, which creates it with a single
 * entry.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CheckMobileRequestV2 extends ToStringClass {

    @SerializedName("captcha_code")
    private String captcha_code;
    @SerializedName("client_id")
    private String client_id;
    @SerializedName("fast_forward")
    private String fast_forward;
    @SerializedName("oidc_response_mode")
    private String oidc_response_mode;
    @SerializedName("oidc_response_type")
    private String oidc_response_type;
    @SerializedName("oidc_state")
    private String oidc_state;
    @SerializedName("phone_number")
    private String phone_number;
    @SerializedName("redirect_uri")
    private String redirect_uri;
    @SerializedName("scopes")
    private List<String> scopes;
    @SerializedName("selected_step_key")
    private String selected_step_key;

    public static CheckMobileRequestV2 newInstance(String phone) {

        // Uses the implicit no-argument constructor, so an instance built with new instead of
        // newInstance has every field null.
        CheckMobileRequestV2 checkMobileRequestV2 = new CheckMobileRequestV2();

        checkMobileRequestV2.fast_forward = "PROMPT_FOR_SMS_CODE";
        checkMobileRequestV2.phone_number = phone;
        // captcha_code is set to an empty string, not null, so its key still appears in the JSON,
        // because Gson by default leaves out null fields.
        checkMobileRequestV2.captcha_code = "";
        checkMobileRequestV2.client_id = "YOUR_CLIENT_ID";
        checkMobileRequestV2.redirect_uri = "https://app.sollafen.cab/";

        // A fresh list is created for each instance, so changing one request's scopes never
        // affects another.
        checkMobileRequestV2.scopes = new ArrayList<>();
        checkMobileRequestV2.scopes.add("PASSENGER");

        checkMobileRequestV2.oidc_response_type = "CODE";
        checkMobileRequestV2.oidc_response_mode = "QUERY";
        // oidc_state is the same fixed value for every instance built here; setOidc_state replaces
        // it for a single request.
        checkMobileRequestV2.oidc_state = "177e7d3a-2ff4-4c50-a6c9-9c4b1ad11648";
        checkMobileRequestV2.selected_step_key = "START";

        return checkMobileRequestV2;
    }

    public void setCaptcha_code(String captcha_code) {
        this.captcha_code = captcha_code;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setFast_forward(String fast_forward) {
        this.fast_forward = fast_forward;
    }

    public void setOidc_response_mode(String oidc_response_mode) {
        this.oidc_response_mode = oidc_response_mode;
    }

    public void setOidc_response_type(String oidc_response_type) {
        this.oidc_response_type = oidc_response_type;
    }

    public void setOidc_state(String oidc_state) {
        this.oidc_state = oidc_state;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    public void setSelected_step_key(String selected_step_key) {
        this.selected_step_key = selected_step_key;
    }
}
