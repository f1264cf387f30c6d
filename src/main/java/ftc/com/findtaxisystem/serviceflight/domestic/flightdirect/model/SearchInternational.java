/*
 * Represents one row of a city list: either a city with English and French names and a code, or a
 * header row that reuses the name fields for its title. type tells the two apart. toString turns
 * the object into JSON through Gson, using an exclusion strategy that keeps only fields carrying
 * @SerializedName. The class is Serializable, so whole instances can also pass through Java
 * serialization.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import java.io.Serializable;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import com.google.gson.annotations.SerializedName;

public class SearchInternational implements Serializable {

    /**
     * HEADER and CITY are the only values this class's own code assigns to type.
     */
    public static final int HEADER = 0;
    public static final int CITY = 1;
    @SerializedName("cityNameEng")
    private String cityNameEng;
    @SerializedName("cityNameFr")
    private String cityNameFr;
    @SerializedName("cityYata")
    private String cityYata;
    /**
     * Starts as CITY, so instances made by the no-arg constructor, including ones Gson creates,
     * count as city rows.
     */
    private int type = CITY;

    /**
     * For newInstance("X"), both names become "X", cityYata becomes "" and type becomes HEADER,
     * which is 0.
     */
    public static SearchInternational newInstance(String header) {
        SearchInternational searchInternational = new SearchInternational();
        searchInternational.cityNameEng = header;
        searchInternational.cityNameFr = header;
        searchInternational.cityYata = "";
        searchInternational.type = HEADER;
        return searchInternational;
    }

    public static SearchInternational newInstance(String cityNameEng, String cityNameFr, String cityYata) {
        SearchInternational searchInternational = new SearchInternational();
        searchInternational.cityNameEng = cityNameEng;
        searchInternational.cityNameFr = cityNameFr;
        searchInternational.cityYata = cityYata;
        searchInternational.type = CITY;
        return searchInternational;
    }

    public String getCityNameEng() {
        return cityNameEng;
    }

    public String getCityNameFr() {
        return cityNameFr;
    }

    public String getCityYata() {
        return cityYata;
    }

    public int getType() {
        return type;
    }


    /**
     * Builds the string through Gson with Exclude as the field filter. Any exception yields an
     * empty string instead of propagating.
     */
    @Override
    public String toString() {
        try {
            Exclude exclusionStrategy = new Exclude();
            return new GsonBuilder().addSerializationExclusionStrategy(exclusionStrategy).addDeserializationExclusionStrategy(exclusionStrategy).create().toJson(this);
        } catch (Exception e) {
            e.getMessage();
            return "";
        }
    }

    class Exclude implements ExclusionStrategy {

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Returns true, meaning skip, exactly when the field has no @SerializedName, so type, which
            // has no @SerializedName, is handled differently from the three keyed fields.
            return f.getAnnotation(SerializedName.class) == null;

        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // Returning false means no class is skipped outright, so filtering happens only per
            // field in shouldSkipField.
            return false;
        }
    }

}
