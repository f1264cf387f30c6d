/*
 * Request body for the SMS code step, holding the session id from the earlier step and the code
 * the user typed. The captcha is empty and the step key is fixed to VALIDATE_SMS_CODE. It has no
 * getters, so its content is read only through Gson reflection.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class SollafenCheckCodeV2Request extends ToStringClass {

    @SerializedName("session_id")
    private String session_id;

    @SerializedName("sms_code")
    private String sms_code;

    @SerializedName("captcha_code")
    private String captcha_code;

    @SerializedName("selected_step_key")
    private String selected_step_key;

    public SollafenCheckCodeV2Request(String token, String code) {
        this.session_id = token;
        this.sms_code = code;
        this.captcha_code = "";
        this.selected_step_key = "VALIDATE_SMS_CODE";
    }
}
