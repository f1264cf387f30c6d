/*
 * Holds the search text and city that a drug store search request carries under requestData,
 * mapped by Gson to the keys searchTitle and city. Both are plain Strings that the setters store
 * as given, with no checks, so either may be null or empty. writeToParcel and the Parcel
 * constructor share one fixed order: title, then city.
 */
package ftc.com.findtaxisystem.servicesearchengine.drugstore.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class DrugStoreSearchRequestData extends ToStringClass implements Parcelable {

    //region PROPERTY
    @SerializedName("searchTitle")
    private String searchTitle;

    @SerializedName("city")
    private String city;
    //endregion

    //region CONSTRUCTOR
    public DrugStoreSearchRequestData() {
    }

    /**
     * Must read in the same order writeToParcel writes. If the reads were swapped, a title
     * "aspirin" written with city "X" would be rebuilt with searchTitle "X".
     */
    protected DrugStoreSearchRequestData(Parcel in) {
        searchTitle = in.readString();
        city = in.readString();
    }
    //endregion

    //region METHOD

    //region GETTER CITY

    public String getCity() {
        return city;
    }
    //endregion

    //region GETTER SEARCH TITLE
    public String getSearchTitle() {
        return searchTitle;
    }
    //endregion

    //region SETTER CITY
    public void setCity(String city) {
        this.city = city;
    }
    //endregion

    //region SETTER SEARCH TITLE
    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }
    //endregion

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }
    //endregion

    //region PARCELABLE
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchTitle);
        dest.writeString(city);
    }

    /**
     * Used when this object is read back through readParcelable in the enclosing request's Parcel
     * constructor.
     */
    public static final Creator<DrugStoreSearchRequestData> CREATOR = new Creator<DrugStoreSearchRequestData>() {
        @Override
        public DrugStoreSearchRequestData createFromParcel(Parcel in) {
            return new DrugStoreSearchRequestData(in);
        }

        @Override
        public DrugStoreSearchRequestData[] newArray(int size) {
            return new DrugStoreSearchRequestData[size];
        }
    };
    //endregion
}
