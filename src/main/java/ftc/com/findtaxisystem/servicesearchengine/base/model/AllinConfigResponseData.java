/*
 * Configuration payload with base URLs, a default city and a list of service descriptions. Both
 * key lookups walk that list in order and compare keys without regard to case.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class AllinConfigResponseData extends ToStringClass {
    @SerializedName("descriptionServices")
    private ArrayList<DescriptionServicesConfig> descriptionServices;


    @SerializedName("baseUrl")
    private String baseUrl;

    @SerializedName("baseUrlNoProtocol")
    private String baseUrlNoProtocol;

    @SerializedName("defaultCity")
    private Cities defaultCity;


    /**
     * Returns the desc of the first entry whose key matches without regard to case, or "" when
     * none does; key "Car" matches an entry keyed "CAR". A null list, null key or null entry key
     * throws NullPointerException.
     */
    public String getTitleDescriptionServices(String key) {

        for (DescriptionServicesConfig item : descriptionServices) {
            if (item.getKey().toLowerCase().contentEquals(key.toLowerCase()))
                return item.getDesc();
        }
        return "";
    }

    public ArrayList<DescriptionServicesConfig> getTitleDescriptionServices() {
        return descriptionServices;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBaseUrlNoProtocol() {
        return baseUrlNoProtocol;
    }

    public Cities getDefaultCity() {
        return defaultCity;
    }

    /**
     * Same matching as the string lookup, but returns the whole entry, or null instead of "" when
     * nothing matches.
     */
    public DescriptionServicesConfig getDescriptionServices(String key) {

        for (DescriptionServicesConfig item : descriptionServices) {
            if (item.getKey().toLowerCase().contentEquals(key.toLowerCase()))
                return item;
        }
        return null;
    }
}
