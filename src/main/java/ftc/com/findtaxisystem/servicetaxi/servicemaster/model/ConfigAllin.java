/*
 * Carries a configuration object read from JSON: base URLs, a cover image, ad settings, a map
 * token and a set of integer feature flags. Each flag is exposed as a boolean method that returns
 * true only when its field equals 1. Any other value, including the 0 left by a missing key, reads
 * as off.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import ftc.com.findtaxisystem.baseapp.model.AdsConfig;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ConfigAllin {

    @SerializedName("baseUrl")
    private String baseUrl;

    @SerializedName("baseUrlNoProtocol")
    private String baseUrlNoProtocol;

    @SerializedName("cover")
    private String cover;


    /**
     * Null if the JSON has no ads key.
     */
    @SerializedName("ads")
    private ArrayList<AdsConfig> ads;

    /**
     * This JSON key starts with an uppercase H, unlike the other flag keys.
     */
    @SerializedName("HasDrugStore")
    private int hasDrugStore;

    @SerializedName("hasCosmetic")
    private int hasCosmetic;

    @SerializedName("hasCar")
    private int hasCar;

    @SerializedName("hasRealEstate")
    private int hasRealEstate;

    @SerializedName("hasElect")
    private int hasElect;

    @SerializedName("hasFreeAllin")
    private int hasFreeAllin;

    @SerializedName("hasDiscount")
    private int hasDiscount;

    @SerializedName("hasActiveAllin")
    private int hasActiveAllin;

    @SerializedName("hasActiveAllinCb")
    private int hasActiveAllinCb;

    /**
     * Read by hasActiveAllinCbV2; no method is named for V4.
     */
    @SerializedName("hasActiveAllinCbV4")
    private int hasActiveAllinCbV4;

    @SerializedName("maxTrialAllin")
    private int maxTrialAllin;

    @SerializedName("hasHomeTools")
    private int hasHomeTools;

    /**
     * Filled from the JSON key mapTK and returned by getToken.
     */
    @SerializedName("mapTK")
    private String token;


    public ArrayList<AdsConfig> getAds() {
        return ads;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBaseUrlNoProtocol() {
        return baseUrlNoProtocol;
    }

    public String getCover() {
        return cover;
    }

    public int getMaxTrialAllin() {
        try {
            // Returns the deserialized count; if the key was absent, the field stays 0.
            return maxTrialAllin;
        } catch (Exception e) {
            return 10;
        }
    }

    public String getToken() {
        return token;
    }

    public boolean hasActiveAllin() {
        try {
            return hasActiveAllin == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean hasActiveAllinCb() {
        try {
            // Its catch returns true, as in hasActiveAllinCbV2, while the other flag methods fall
            // back to false.
            return hasActiveAllinCb == 1;
        } catch (Exception e) {
            return true;
        }
    }

    public boolean hasActiveAllinCbV2() {
        try {
            // Compares the hasActiveAllinCbV4 field, so a JSON value of 1 under that key makes
            // this return true.
            return hasActiveAllinCbV4 == 1;
        } catch (Exception e) {
            return true;
        }
    }

    public boolean hasCar() {
        try {
            return hasCar == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean hasCosmetic() {
        try {
            return hasCosmetic == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean hasDiscount() {
        try {
            return hasDiscount == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean hasDrugStore() {
        try {
            return hasDrugStore == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean hasElect() {
        try {
            return hasElect == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean hasFreeAllin() {
        try {
            return hasFreeAllin == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean hasHomeTools() {
        try {
            return hasHomeTools == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean hasRealEstate() {
        try {
            return hasRealEstate == 1;
        } catch (Exception e) {
            return false;
        }
    }
}
