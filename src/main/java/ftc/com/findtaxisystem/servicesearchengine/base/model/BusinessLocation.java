/*
 * Position part of a search request, written to JSON as latitude and longitude strings. It has no
 * getters, so its values leave the object only through serialization.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

/**
 * The user's position sent with a translate request, latitude and longitude kept as the strings
 * given.
 */
public class BusinessLocation extends ToStringClass {

    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;

    public BusinessLocation(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
