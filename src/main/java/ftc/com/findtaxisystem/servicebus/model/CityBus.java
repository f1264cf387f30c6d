/*
 * A city with a code plus English, Persian and province names, decoded by Gson from JSON and
 * carried between Android components as a Parcelable. The Parcel constructor reads the four
 * strings in the same order that writeToParcel writes them (Code, EnglishName, PersianName,
 * ProvinceName), so both methods must change together. BusDomesticOffline matches cities on the
 * two names and excludes a city by its code.
 */
package ftc.com.findtaxisystem.servicebus.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CityBus implements Parcelable {

    @SerializedName("Code")
    private String Code;

    @SerializedName("EnglishName")
    private String EnglishName;

    @SerializedName("PersianName")
    private String PersianName;

    @SerializedName("ProvinceName")
    private String ProvinceName;

    public CityBus() {
    }

    /**
     * Any change to this read order has to be mirrored in writeToParcel.
     */
    protected CityBus(Parcel in) {
        Code = in.readString();
        EnglishName = in.readString();
        PersianName = in.readString();
        ProvinceName = in.readString();
    }

    public static final Creator<CityBus> CREATOR = new Creator<CityBus>() {
        @Override
        public CityBus createFromParcel(Parcel in) {
            return new CityBus(in);
        }

        @Override
        public CityBus[] newArray(int size) {
            return new CityBus[size];
        }
    };

    /**
     * getCityList compares this value with contentEquals when it excludes a city.
     */
    public String getCode() {
        return Code;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public String getPersianName() {
        return PersianName;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Code);
        dest.writeString(EnglishName);
        dest.writeString(PersianName);
        dest.writeString(ProvinceName);
    }

}   // end class
