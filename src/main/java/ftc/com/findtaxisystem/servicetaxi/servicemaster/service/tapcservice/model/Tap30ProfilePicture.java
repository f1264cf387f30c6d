package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import java.util.ArrayList;

import q3.c_2;

/**
 * Has no setters or constructor arguments, so its fields stay null unless filled by reflection.
 * identityKeys may be null, not just empty.
 */
public class Tap30ProfilePicture {

    @c_2("eventName")
    private String eventName;

    @c_2("identityKeys")
    private ArrayList<String> identityKeys;

    @c_2("picture")
    private String picture;

    @c_2("receiveTime")
    private String receiveTime;

    @c_2("userId")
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
