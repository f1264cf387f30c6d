/*
 * Gson-mapped login reply with two status codes, a message read from the "massage" key, and an
 * authentication string; absent keys leave 0 or null.
 */
package ftc.com.findtaxisystem.Controller;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("code")
    private int code;

    @SerializedName("massage")
    private String message;

    @SerializedName("code2")
    private int code2;

    @SerializedName("authentication")
    private String authentication;

    public LoginResponse(){
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode2() {
        return code2;
    }

    public String getAuthentication() {
        return authentication;
    }
}
