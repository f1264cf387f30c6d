/*
 * Carries a free-text search title and a city as strings, named for Gson by the annotations and
 * passed between Android components as a Parcelable. The parcel order is searchTitle then city,
 * the reverse of the field declarations. The constructor and writeToParcel must keep that order,
 * or the two values swap.
 */
package ftc.com.findtaxisystem.servicesearchengine.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class CarToolsSearchRequestData extends ToStringClass implements Parcelable {

    /**
     * This public no-argument constructor lets callers build an empty filter and fill it through
     * the setters; both fields start null.
     */
    public CarToolsSearchRequestData() {
    }

    @SerializedName(value = "city")
    private String city;

    @SerializedName(value = "searchTitle")
    private String searchTitle;


    /**
     * Reads searchTitle first because writeToParcel writes it first.
     */
    protected CarToolsSearchRequestData(Parcel in) {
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

    public static final Creator<CarToolsSearchRequestData> CREATOR = new Creator<CarToolsSearchRequestData>() {
        @Override
        public CarToolsSearchRequestData createFromParcel(Parcel in) {
            return new CarToolsSearchRequestData(in);
        }

        @Override
        public CarToolsSearchRequestData[] newArray(int size) {
            return new CarToolsSearchRequestData[size];
        }
    };
}
