package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import q3.c_2;

/**
 * Wrapper holding one profile picture. The getter may return null.
 */
public class Tap30ProfilePictureData {
    @c_2("profilePicture")
    private Tap30ProfilePicture tap30ProfilePicture;

    public Tap30ProfilePicture getTap30ProfilePicture() {
        return tap30ProfilePicture;
    }
}
