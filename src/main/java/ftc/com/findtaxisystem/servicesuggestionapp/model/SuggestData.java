/*
 * Parcelable form of the offer block, so a category can be passed in fragment arguments; Gson
 * fills it from the ads360 and ads360Title keys.
 */
package ftc.com.findtaxisystem.servicesuggestionapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ftc.com.findtaxisystem.baseapp.model.AdsConfig;

/**
 * The home screen's offer cards and the title shown above them.
 */
public class SuggestData implements Parcelable {

    @SerializedName("ads360")
    private ArrayList<AdsConfig> ads360;

    @SerializedName("ads360Title")
    private String ads360Title;

    public SuggestData() {
    }

    /**
     * Reads the card list before the title, the same order writeToParcel uses; reversing one side
     * would misread the parcel.
     */
    protected SuggestData(Parcel in) {
        ads360 = in.createTypedArrayList(AdsConfig.CREATOR);
        ads360Title = in.readString();
    }

    public static final Creator<SuggestData> CREATOR = new Creator<SuggestData>() {
        @Override
        public SuggestData createFromParcel(Parcel in) {
            return new SuggestData(in);
        }

        @Override
        public SuggestData[] newArray(int size) {
            return new SuggestData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(ads360);
        dest.writeString(ads360Title);
    }

    /**
     * Null when the reply had no ads360 key; a null list also comes back null from the parcel.
     */
    public ArrayList<AdsConfig> getAds360() {
        return ads360;
    }

    public String getAds360Title() {
        return ads360Title;
    }
}
