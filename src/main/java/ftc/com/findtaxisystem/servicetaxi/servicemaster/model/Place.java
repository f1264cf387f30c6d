/*
 * Describes a saved place with a name, coordinates, a display name and a type code. The type code
 * is one of three string constants and defaults to the public one. Gson maps the annotated fields,
 * and the getters for name and coordinates turn null into an empty string so callers need no null
 * checks; getPlaceName returns its value unchanged.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import android.content.Context;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Place extends ToStringClass implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("lat")
    private String lat;

    @SerializedName("typePlace")
    private String typePlace="3";

    public static final String INTENT_TYPE="INTENT_TYPE " ;

    public static final String TYPE_HOME="1" ;
    public static final String TYPE_WORK="2" ;
    public static final String TYPE_PUBLIC="3" ;

    @SerializedName("placeName")
    private String placeName;

    @SerializedName("lng")
    private String lng;

    public String getTypePlace() {
        return typePlace;
    }

    /**
     * Picks one of three string resources by type code: the work code gets the first, the home
     * code the second, and any other value, including the public code, the third. typePlace must
     * not be null here.
     */
    public String getTypePlace(Context context) {
        return context.getString(typePlace.contentEquals(TYPE_WORK) ? 2131952194 :
                typePlace.contentEquals(TYPE_HOME) ? 2131952192 : 2131952193);
    }

    public String getLat() {
        return lat != null && lat.length() != 0 ? lat : "";
    }

    public String getLng() {
        return lng != null && lng.length() != 0 ? lng : "";
    }

    public String getName() {
        return name != null ? name : "";
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setTypePlace(String typePlace) {
        this.typePlace = typePlace;
    }
}
