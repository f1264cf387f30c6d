/*
 * Read-only: there is no constructor or setter, so only Gson fills it from the server's list.
 */
package ftc.com.findtaxisystem.baseapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * A favourite place as the server lists it: id, name, description and coordinates (as text).
 */
public class GetFavoritePlaceResult extends ToStringClass {

    @SerializedName("placeId")
    private String placeId;
    @SerializedName("name")
    private String name;
    @SerializedName("desc")
    private String desc;
    /**
     * lat and lng are kept as text, so a caller that needs numbers must parse them and handle a
     * missing or malformed value.
     */
    @SerializedName("lat")
    private String lat;
    @SerializedName("lng")
    private String lng;

    public String getPlaceId() {
        return placeId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
