/*
 * Holds a login reply parsed by Gson: two integer codes, a message text and an authentication
 * string, each read through a getter, with no setters.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("code")
    private int code;

    @SerializedName("code2")
    private int code2;

    public int getCode() {
        return code;
    }

    public int getCode2() {
        return code2;
    }

    /**
     * Filled from the JSON key named in the annotation, not from a key matching the field name.
     */
    @SerializedName("massage")
    private String message;

    @SerializedName("authentication")
    private String authentication;

    public String getAuthentication() {
        return authentication;
    }

    public String getMessage() {
        return message;
    }
}
