/*
 * Plain Serializable holder of an id with a Persian and an English name. It has an empty
 * constructor for Gson and a full constructor plus setters for building or editing instances in
 * code, and unlike the Parcelable models here it relies on Java serialisation.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Java serialisation derives this class's version id from its structure, so adding, removing or
 * renaming a field makes copies serialised before the change unreadable.
 */
public class Country implements Serializable {

    //=================================================================== FILED
    @SerializedName("id")
    private String id ;
    @SerializedName("namePersian")
    private String namePersian ;
    @SerializedName("nameEng")
    private String nameEng ;

    //=================================================================== CONSTRUCT
    public Country() {
    }


    /**
     * Stores the three arguments as given, with no check, so null or empty values pass straight
     * through to the getters.
     */
    public Country(String id, String namePersian, String nameEng) {
        this.id = id;
        this.namePersian = namePersian;
        this.nameEng = nameEng;
    }

    //=================================================================== LOGIC
    public String getId() {
        return id;
    }

    public String getNameEng() {
        return nameEng;
    }

    public String getNamePersian() {
        return namePersian;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setNameEng(String nameEng) {
        this.nameEng = nameEng;
    }

    public void setNamePersian(String namePersian) {
        this.namePersian = namePersian;
    }
}
