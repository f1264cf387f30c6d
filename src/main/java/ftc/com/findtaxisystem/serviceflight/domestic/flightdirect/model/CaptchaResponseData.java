package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import n8.c_2;

/**
 * The int fields stay 0 until a value is assigned. A 0 captchaID cannot be told apart from "not
 * set".
 */
public class CaptchaResponseData {

    //=================================================================== FILED
    @c_2("captchaID")
    private int captchaID;
    @c_2("base64")
    private String base64;
    @c_2("link")
    private String link;
    @c_2("infant")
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
