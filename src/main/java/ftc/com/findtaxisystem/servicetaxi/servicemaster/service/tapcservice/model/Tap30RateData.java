package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import q3.c_2;

/**
 * getRate always returns 10 and getDescription an empty string, because both are constant final
 * fields. ratingReason has no setter.
 */
public class Tap30RateData {

    @c_2("description")
    private final String description = "";

    @c_2("rate")
    private final int rate = 10;

    @c_2("ratingReason")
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
