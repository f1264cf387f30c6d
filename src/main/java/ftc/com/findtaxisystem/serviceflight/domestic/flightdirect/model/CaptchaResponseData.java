/*
 * Holds a captcha reply parsed by Gson: an int id, the string under the base64 key, a link and an
 * int under the infant key, all set only by deserialisation since the class has no setters.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import com.google.gson.annotations.SerializedName;

public class CaptchaResponseData {

    //=================================================================== FILED
    @SerializedName("captchaID")
    private int captchaID;
    @SerializedName("base64")
    private String base64;
    @SerializedName("link")
    private String link;
    /**
     * The int fields stay 0 when the JSON lacks their key, because Gson leaves unset primitives at
     * their Java default after the empty constructor runs.
     */
    @SerializedName("infant")
    private int infant;

    //=================================================================== CONSTRUCT
    public CaptchaResponseData() {
    }

    //=================================================================== LOGIC
    public String getBase64() {
        return base64;
    }

    public int getCaptchaID() {
        return captchaID;
    }

    public int getInfant() {
        return infant;
    }

    public String getLink() {
        return link;
    }
}
