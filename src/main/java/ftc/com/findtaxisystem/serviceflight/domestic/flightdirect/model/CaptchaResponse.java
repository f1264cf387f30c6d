/*
 * Maps the captcha JSON {code, msg, data} through Gson. Only code and msg can be read safely
 * without a data object.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import com.google.gson.annotations.SerializedName;

/**
 * A captcha answer: code 200 with the captcha's id and its image as base64.
 */
public class CaptchaResponse {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private CaptchaResponseData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Both captcha getters read through data, so they need an answer that carries a data object.
     */
    public int getCaptchaId() {
        return data.getCaptchaID();
    }

    public String getCaptchaResponseData() {
        return data.getBase64();
    }
}
