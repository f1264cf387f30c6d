/*
 * Holds one train city as a code with English and Persian names. Gson fills it from the JSON keys
 * Code, EnglishName and PersianName, and it moves between Android components as a Parcelable.
 */
package ftc.com.findtaxisystem.servicetrain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CityTrain implements Parcelable {

    public static final Creator<CityTrain> CREATOR = new Creator<CityTrain>() {
        @Override
        public CityTrain createFromParcel(Parcel in) {
            return new CityTrain(in);
        }

        @Override
        public CityTrain[] newArray(int size) {
            return new CityTrain[size];
        }
    };

    @SerializedName("Code")
    private String Code;
    @SerializedName("EnglishName")
    private String EnglishName;
    @SerializedName("PersianName")
    private String PersianName;

    public CityTrain() {
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them; changing one order
     * without the other shifts values into the wrong fields.
     */
    protected CityTrain(Parcel in) {
        Code = in.readString();
        EnglishName = in.readString();
        PersianName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCode() {
        return Code;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public String getPersianName() {
        return PersianName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Code);
        dest.writeString(EnglishName);
        dest.writeString(PersianName);
    }
}
