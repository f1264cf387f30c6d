/*
 * Keeps a search title and a city for a discount search as strings, named for Gson by the
 * annotations and sent between Android components as a Parcelable. The parcel holds the title
 * before the city, the reverse of the declarations. The constructor and writeToParcel must stay in
 * step, or the two values swap.
 */
package ftc.com.findtaxisystem.servicesearchengine.discount.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class DiscountSearchRequestData extends ToStringClass implements Parcelable {

    /**
     * Builds an empty filter with both fields null, to be filled through the setters.
     */
    public DiscountSearchRequestData() {
    }

    @SerializedName(value = "city")
    private String city;

    @SerializedName(value = "searchTitle")
    private String searchTitle;


    /**
     * Reads in the same order writeToParcel writes: searchTitle, then city.
     */
    protected DiscountSearchRequestData(Parcel in) {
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

    public static final Creator<DiscountSearchRequestData> CREATOR = new Creator<DiscountSearchRequestData>() {
        @Override
        public DiscountSearchRequestData createFromParcel(Parcel in) {
            return new DiscountSearchRequestData(in);
        }

        @Override
        public DiscountSearchRequestData[] newArray(int size) {
            return new DiscountSearchRequestData[size];
        }
    };
}
