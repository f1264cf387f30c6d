/*
 * Gson model of an auth-code reply, holding an error flag with its message and a status code with
 * its message. The fields have no setters.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

public class BaseCodeAuthResponse extends ToStringClass {

    /**
     * Stays false when the key is missing from the JSON, because Gson leaves the field at its
     * default.
     */
    @SerializedName("error")
    private boolean error;
    @SerializedName("error_message")
    private String errorMessage;
    @SerializedName("status")
    private int status;
    @SerializedName("message")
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
