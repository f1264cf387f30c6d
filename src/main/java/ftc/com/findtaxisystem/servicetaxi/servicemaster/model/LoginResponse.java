package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import q3.c_2;

/**
 * Plain holder for the login reply; it has no setters, so fields are filled only through their
 * bound keys.
 */
public class LoginResponse {
    @c_2("code")
    private int code;

    @c_2("code2")
    private int code2;

    public int getCode() {
        return code;
    }

    public int getCode2() {
        return code2;
    }

    /**
     * This field binds to the key spelled "massage", not to "message".
     */
    @c_2("massage")
    private String message;

    @c_2("authentication")
    private String authentication;

    public String getAuthentication() {
        return authentication;
    }

    public String getMessage() {
        return message;
    }
}
