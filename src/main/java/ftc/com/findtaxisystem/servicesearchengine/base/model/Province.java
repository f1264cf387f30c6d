/*
 * Holds one province with its id, two name strings and its list of cities, filled by Gson from
 * JSON (the cities come from the "city" key) and carried between Android components as a
 * Parcelable. The nested city list is parceled with Cities.CREATOR, so each city keeps its own
 * field order inside the province's parcel.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Province extends ToStringClass implements Parcelable {
    @SerializedName("provincePersian")
    private String provincePersian;
    @SerializedName("provinceEng")
    private String provinceEng;
    @SerializedName("city")
    private ArrayList<Cities> cities;
    @SerializedName("provinceId")
    private String provinceId;

    public Province(){

    }

    /**
     * Order is id, Persian name, English name, then the typed city list, matching writeToParcel; a
     * null cities list is written as a null marker and comes back null.
     */
    protected Province(Parcel in) {
        provinceId = in.readString();
        provincePersian = in.readString();
        provinceEng = in.readString();
        cities = in.createTypedArrayList(Cities.CREATOR);
    }

    public ArrayList<Cities> getCities() {
        return cities;
    }

    public String getProvinceEng() {
        return provinceEng;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvincePersian() {
        return provincePersian;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provinceId);
        dest.writeString(provincePersian);
        dest.writeString(provinceEng);
        dest.writeTypedList(cities);
    }

    public static final Parcelable.Creator<Province> CREATOR = new Parcelable.Creator<Province>() {
        @Override
        public Province createFromParcel(Parcel in) {
            return new Province(in);
        }

        @Override
        public Province[] newArray(int size) {
            return new Province[size];
        }
    };
}
