package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import java.io.Serializable;

import m8.a_2;
import m8.b_2;
import m8.f_2;

import com.google.gson.annotations.SerializedName;

/**
 * Items of one list are either section headers or cities, told apart by type.
 */
public class SearchInternational implements Serializable {

    /**
     * Values for type. HEADER marks a section title row and CITY marks a real entry.
     */
    public static final int HEADER = 0;
    public static final int CITY = 1;
    @SerializedName("cityNameEng")
    private String cityNameEng;
    @SerializedName("cityNameFr")
    private String cityNameFr;
    @SerializedName("cityYata")
    private String cityYata;
    private int type = CITY;

    /**
     * Builds a header row. The title fills both name fields, and cityYata is empty rather than
     * null, so code reading names or cityYata never meets null for headers.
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
     * Builds the string through f_2 with Exclude as the field filter. Any exception yields an
     * empty string instead of propagating.
     */
    @Override
    public String toString() {
        try {
            Exclude exclusionStrategy = new Exclude();
            return new f_2().a(exclusionStrategy).b(exclusionStrategy).d().q(this);
        } catch (Exception e) {
            e.getMessage();
            return "";
        }
    }

    /**
     * Field filter used only by toString.
     */
    class Exclude implements a_2 {

        @Override
        public boolean shouldSkipField(b_2 f) {
            // Returns true, meaning skip, exactly when f.a(c_2.class) gives null, so type, which
            // has no @SerializedName, is handled differently from the three keyed fields.
            return f.a(c_2.class) == null;

        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // No class is skipped as a whole.
            return false;
        }
    }

}
