package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import q3.c_2;

/**
 * Result string plus picture data. Check for null data before reading the picture.
 */
public class Tap30ProfilePictureResponse {
    @c_2("result")
    private String result;

    @c_2("data")
    private Tap30ProfilePictureData tap30ProfilePictureData;

    public String getResult() {
        return result;
    }

    public Tap30ProfilePictureData getTap30ProfilePictureData() {
        return tap30ProfilePictureData;
    }
}
