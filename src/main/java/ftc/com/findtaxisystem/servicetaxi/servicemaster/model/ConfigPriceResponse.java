/*
 * Groups three ConfigPrice entries, one per JSON key; a key missing from the JSON leaves its
 * getter returning null.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import com.google.gson.annotations.SerializedName;

public class ConfigPriceResponse {

    @SerializedName("snapp")
    private ConfigPrice snapp;


    @SerializedName("snappbox")
    private ConfigPrice snappbox;


    @SerializedName("tap33")
    private ConfigPrice tap33;

    public ConfigPrice getSnapp() {
        return snapp;
    }

    public ConfigPrice getSnappbox() {
        return snappbox;
    }

    public ConfigPrice getTap33() {
        return tap33;
    }
}
