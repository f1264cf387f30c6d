package ftc.com.findtaxisystem.baseapp.model;

import q3.c_2;

/**
 * Holds an error flag with its own error_message alongside a numeric status and a separate
 * message; nothing here ties the two pairs together.
 */
public class BaseCodeAuthResponse extends ToStringClass {

    @c_2("error")
    private boolean error;
    @c_2("error_message")
    private String errorMessage;
    @c_2("status")
    private int status;
    @c_2("message")
    private String message;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public boolean isError() {
        return error;
    }
}
