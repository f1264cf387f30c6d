/*
 * Rating payload whose description and rate are fixed at an empty string and 10, with no
 * constructor or setter to change them. ratingReason stays null unless Gson fills it.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import com.google.gson.annotations.SerializedName;

public class Tap30RateData {

    @SerializedName("description")
    private final String description = "";

    @SerializedName("rate")
    private final int rate = 10;

    @SerializedName("ratingReason")
    private RatingReason ratingReason;

    public String getDescription() {
        return description;
    }

    public int getRate() {
        return rate;
    }

    public RatingReason getRatingReason() {
        return ratingReason;
    }
}
