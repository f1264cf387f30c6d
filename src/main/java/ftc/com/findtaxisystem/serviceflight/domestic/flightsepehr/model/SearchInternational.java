/*
 * City row for an international place list that can also act as a section header, loaded from JSON
 * or built through the two newInstance factories. The type field tells a list which kind of row to
 * draw: HEADER for a title row, CITY for a real city. toString produces JSON through Gson, but
 * only for fields that carry a SerializedName annotation.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import java.io.Serializable;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import com.google.gson.annotations.SerializedName;

public class SearchInternational implements Serializable {

    public static final int CITY = 1;
    public static final int HEADER = 0;

    @SerializedName(value = "cityNameEng")
    private String cityNameEng;
    @SerializedName(value = "cityNameFr")
    private String cityNameFr;
    @SerializedName(value = "cityYata")
    private String cityYata;
    /**
     * Starts as CITY, so rows parsed from JSON count as cities unless a factory changes this; it
     * is never serialized because it has no SerializedName.
     */
    private int type = CITY;

    public String getCityNameEng() {
        return cityNameEng;
    }

    public String getCityNameFr() {
        return cityNameFr;
    }

    public String getCityYata() {
        return cityYata;
    }

    /**
     * Header row: the title goes into both name fields so either language shows it, and the code
     * is left empty.
     */
    public static SearchInternational newInstance(String headerTitle) {
        SearchInternational searchInternationalList = new SearchInternational();

        searchInternationalList.cityNameEng = headerTitle;
        searchInternationalList.cityNameFr = headerTitle;
        searchInternationalList.cityYata = "";
        searchInternationalList.type = HEADER;

        return searchInternationalList;
    }

    public static SearchInternational newInstance(String cityNameEng, String cityNameFr, String cityYata) {
        SearchInternational searchInternationalList = new SearchInternational();

        searchInternationalList.cityNameEng = cityNameEng;
        searchInternationalList.cityNameFr = cityNameFr;
        searchInternationalList.cityYata = cityYata;
        searchInternationalList.type = CITY;

        return searchInternationalList;
    }

    /**
     * تعیین میکند که کدام نوع از این آیتم نمایش داده شود.
     *
     * @return کد ثابت HEADER یا CITY
     */
    public int getType() {
        return this.type;
    }

    @Override
    public String toString() {
        // Returned when Gson throws, so toString gives an empty string instead of failing.
        final String emptyJson = "";
        try {
            Exclude exclude = new Exclude();
            return new GsonBuilder().addSerializationExclusionStrategy(exclude).addDeserializationExclusionStrategy(exclude).create().toJson(this);
        } catch (Exception ex) {
            // The message is read and dropped; the error is not logged or rethrown.
            ex.getMessage();
        }
        return emptyJson;
    }

    /**
     * Exclusion strategy for toString: fields without SerializedName are skipped, so with this
     * class cityNameEng, cityNameFr and cityYata are written and type is left out.
     */
    class Exclude implements ExclusionStrategy {

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(SerializedName.class) == null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

    }
}
