/*
 * Builds a rating request around a new Tap30RateData and turns it into JSON in toString, using
 * Gson with a field exclusion rule. For a fresh instance the output holds a rating object with
 * description "" and rate 10. ratingReason is left out because it is null and this builder does
 * not serialize nulls. On any exception, toString returns an empty string.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import com.google.gson.annotations.SerializedName;

public class Tap30RateRequest {

    @SerializedName("rating")
    private final Tap30RateData tap30RateData;

    public Tap30RateRequest() {
        this.tap30RateData = new Tap30RateData();
    }

    public Tap30RateData getTap30RateData() {
        return tap30RateData;
    }

    @Override
    public String toString() {
        try {
            Exclude exclusionStrategy = new Exclude();
            return new GsonBuilder().addSerializationExclusionStrategy(exclusionStrategy).addDeserializationExclusionStrategy(exclusionStrategy).create().toJson(this);
        } catch (Exception e) {
            e.getMessage();
        }
        return "";
    }

    // Serializes only fields that carry a JSON key annotation
    class Exclude implements ExclusionStrategy {
        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            SerializedName jsonIgnore = f.getAnnotation(SerializedName.class);
            return jsonIgnore == null;
        }
    }
}
