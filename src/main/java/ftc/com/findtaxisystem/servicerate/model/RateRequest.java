/*
 * Immutable body of a rating submission: the constructor fixes both strings, and Gson serializes
 * them under the keys message and description.
 */
package ftc.com.findtaxisystem.servicerate.model;

import com.google.gson.annotations.SerializedName;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

/**
 * Body of user/sendRate: the review field's text and a description holding the name and the star
 * rating.
 */
public class RateRequest extends ToStringClass {

    @SerializedName("message")
    private final String message;

    @SerializedName("description")
    private final String description;

    /**
     * Either argument may be null; by default Gson then leaves that key out of the JSON.
     */
    public RateRequest(String message, String description) {
        this.message = message;
        this.description = description;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }
}
