/*
 * Top of the profile picture reply, pairing a result string with the data object. Each level can
 * be null, so walk data and then profilePicture with a null check at each step.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import com.google.gson.annotations.SerializedName;

public class Tap30ProfilePictureResponse {
    @SerializedName("result")
    private String result;

    @SerializedName("data")
    private Tap30ProfilePictureData tap30ProfilePictureData;

    public String getResult() {
        return result;
    }

    public Tap30ProfilePictureData getTap30ProfilePictureData() {
        return tap30ProfilePictureData;
    }
}
