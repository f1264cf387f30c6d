/*
 * Holds the two inputs of an apparel search, a title and a city, which Gson writes as searchTitle
 * and city and Parcel copies one field at a time.
 */
package ftc.com.findtaxisystem.servicesearchengine.apparel.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class ApparelSearchRequestData extends ToStringClass implements Parcelable {
    public static final Creator<ApparelSearchRequestData> CREATOR = new Creator<ApparelSearchRequestData>() {
        @Override
        public ApparelSearchRequestData createFromParcel(Parcel source) {
            return new ApparelSearchRequestData(source);
        }

        @Override
        public ApparelSearchRequestData[] newArray(int size) {
            return new ApparelSearchRequestData[size];
        }
    };
    @SerializedName("searchTitle")
    private String searchTitle;
    @SerializedName("city")
    private String city;

    /**
     * Both fields stay null until a setter or Gson fills them.
     */
    public ApparelSearchRequestData() {

    }

    /**
     * Reads searchTitle and then city, the order writeToParcel writes them; if one side changed
     * its order, the two values would swap.
     */
    protected ApparelSearchRequestData(Parcel in) {
        this.searchTitle = in.readString();
        this.city = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCity() {
        return city;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString returns it, so unset fields survive a
        // round trip unchanged.
        dest.writeString(this.searchTitle);
        dest.writeString(this.city);
    }
}
