/*
 * Holds the list of places read from the "getlatlng" JSON key and turns itself back into JSON with
 * Gson. Only fields that carry @SerializedName are written out, and any Gson failure makes
 * toString return an empty string.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlaceResponse {
    @SerializedName("getlatlng")
    private ArrayList<Place> placeList;

    public ArrayList<Place> getPlaceList() {
        return placeList;
    }

    public void setPlaceList(ArrayList<Place> placeList) {
        this.placeList = placeList;
    }

    @Override
    public String toString() {
        try {
            Exclude exclude = new Exclude();
            // The same Exclude instance is registered for both directions, but toJson uses only
            // the serialization strategy.
            return new GsonBuilder().addDeserializationExclusionStrategy(exclude).addSerializationExclusionStrategy(exclude).create().toJson(this);
        } catch (Exception e) {
            e.getMessage();
            return "";
        }

    }

    // Only fields annotated with @SerializedName take part in the JSON output
    class Exclude implements ExclusionStrategy {
        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            SerializedName serializedName = fieldAttributes.getAnnotation(SerializedName.class);
            // A null here means the field has no @SerializedName, so Gson leaves it out.
            return serializedName == null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> aClass) {
            // Filtering is done field by field, so no whole type is ever skipped.
            return false;
        }
    }

}
