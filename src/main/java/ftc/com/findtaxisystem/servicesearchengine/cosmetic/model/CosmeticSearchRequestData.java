/*
 * Stores a search title and a city for a cosmetic search as plain strings, named for Gson by the
 * annotations and passed between Android components as a Parcelable. Values are parceled title
 * first and city second. The constructor and writeToParcel must keep that order, or the title and
 * city trade places.
 */
package ftc.com.findtaxisystem.servicesearchengine.cosmetic.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class CosmeticSearchRequestData extends ToStringClass implements Parcelable {

    /**
     * Creates an empty filter with both fields null; callers fill it through the setters before
     * sending it.
     */
    public CosmeticSearchRequestData() {
    }

    @SerializedName(value = "city")
    private String city;

    @SerializedName(value = "searchTitle")
    private String searchTitle;


    /**
     * Reads searchTitle and then city, mirroring the write order in writeToParcel.
     */
    protected CosmeticSearchRequestData(Parcel in) {
        searchTitle = in.readString();
        city = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchTitle);
        dest.writeString(city);


    }


    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    public static final Creator<CosmeticSearchRequestData> CREATOR = new Creator<CosmeticSearchRequestData>() {
        @Override
        public CosmeticSearchRequestData createFromParcel(Parcel in) {
            return new CosmeticSearchRequestData(in);
        }

        @Override
        public CosmeticSearchRequestData[] newArray(int size) {
            return new CosmeticSearchRequestData[size];
        }
    };
}
