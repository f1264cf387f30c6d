package ftc.com.findtaxisystem.servicesuggestionapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ftc.com.findtaxisystem.baseapp.model.AdsConfig;

/**
 * The home screen's offer cards and the title shown above them.
 */
public class SuggestData {

    @SerializedName("ads360")
    private ArrayList<AdsConfig> ads360;

    @SerializedName("ads360Title")
    private String ads360Title;

    public ArrayList<AdsConfig> getAds360() {
        return ads360;
    }

    public String getAds360Title() {
        return ads360Title;
    }
}
