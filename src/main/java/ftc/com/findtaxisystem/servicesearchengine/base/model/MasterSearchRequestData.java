/*
 * Holds the two search inputs, a title string and a city string, which Gson serializes as
 * "searchTitle" and "city" and which travel between Android components as a Parcelable, including
 * nested inside MasterSearchAllinRequest. Instances start empty and are filled through the
 * setters.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class MasterSearchRequestData extends ToStringClass implements Parcelable {

    @SerializedName("searchTitle")
    private String searchTitle ;
    @SerializedName("city")
    private String city;

    public MasterSearchRequestData() {
    }

    /**
     * Reads searchTitle then city, the same order writeToParcel uses; swapping either side would
     * exchange the two values.
     */
    protected MasterSearchRequestData(Parcel in) {
        searchTitle = in.readString();
        city = in.readString();
    }

    public String getCity() {
        return city;
    }

    public String getSearchTitle() {
        return searchTitle;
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

    public static final Creator<MasterSearchRequestData> CREATOR = new Creator<MasterSearchRequestData>() {
        @Override
        public MasterSearchRequestData createFromParcel(Parcel in) {
            return new MasterSearchRequestData(in);
        }

        @Override
        public MasterSearchRequestData[] newArray(int size) {
            return new MasterSearchRequestData[size];
        }
    };

    /**
     * Either setter accepts null; a null string is written to the parcel and read back as null.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }
}
