/*
 * Plain Gson target for the profile picture payload, reached through Tap30ProfilePictureResponse
 * and then Tap30ProfilePictureData. Unlike the ride models it is not Parcelable, and every value
 * is a string except the list of identity keys.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Tap30ProfilePicture {

    @SerializedName("eventName")
    private String eventName;

    @SerializedName("identityKeys")
    private ArrayList<String> identityKeys;

    @SerializedName("picture")
    private String picture;

    @SerializedName("receiveTime")
    private String receiveTime;

    @SerializedName("userId")
    private String userId;

    public String getEventName() {
        return eventName;
    }

    public ArrayList<String> getIdentityKeys() {
        return identityKeys;
    }

    public String getPicture() {
        return picture;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getUserId() {
        return userId;
    }
}
