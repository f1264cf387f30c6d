/*
 * Holds one city record (its id, its province id and two name strings), filled by Gson from JSON
 * and carried between Android components as a Parcelable; Province builds its city list from this
 * class's CREATOR.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class Cities extends ToStringClass implements Parcelable {

    @SerializedName("provinceId")
    private String provinceId;
    @SerializedName("cityNameEng")
    private String cityNameEng;
    @SerializedName("id")
    private String id;
    @SerializedName("cityNamePersian")
    private String cityNamePersian;

    public Cities(){}

    /**
     * Parcel order is id, provinceId, Persian name, English name, which differs from the field
     * declaration order; writeToParcel uses the same sequence and both must change together.
     */
    protected Cities(Parcel in) {
        id = in.readString();
        provinceId = in.readString();
        cityNamePersian = in.readString();
        cityNameEng = in.readString();
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityNameEng() {
        return cityNameEng;
    }

    public String getId() {
        return id;
    }

    public String getCityNamePersian() {
        return cityNamePersian;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(provinceId);
        dest.writeString(cityNamePersian);
        dest.writeString(cityNameEng);
    }

    /**
     * Province passes this creator to createTypedArrayList, so restoring a province's cities
     * depends on it as well.
     */
    public static final Parcelable.Creator<Cities> CREATOR = new Parcelable.Creator<Cities>() {
        @Override
        public Cities createFromParcel(Parcel in) {
            return new Cities(in);
        }

        @Override
        public Cities[] newArray(int size) {
            return new Cities[size];
        }
    };
}
