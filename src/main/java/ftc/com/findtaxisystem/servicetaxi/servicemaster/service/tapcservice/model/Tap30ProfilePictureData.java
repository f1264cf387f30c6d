/*
 * Middle layer that maps the profilePicture key to a Tap30ProfilePicture; it is null when that key
 * is absent.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import com.google.gson.annotations.SerializedName;

public class Tap30ProfilePictureData {
    @SerializedName("profilePicture")
    private Tap30ProfilePicture tap30ProfilePicture;

    public Tap30ProfilePicture getTap30ProfilePicture() {
        return tap30ProfilePicture;
    }
}
