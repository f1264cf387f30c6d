/*
 * Describes one city entry read from JSON with four string fields, and is Parcelable so it can be
 * handed between Android components. Gson fills it through the empty constructor, the Parcel
 * constructor and writeToParcel copy the same four fields in the same order, and getters are the
 * only read access.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CityDomestic implements Parcelable {

    //=================================================================== FILED
    @SerializedName("name")
    private String Yata ;
    @SerializedName("value")
    private String value ;
    @SerializedName("eng")
    private String engName ;
    @SerializedName("far")
    private String farName ;

    //=================================================================== CONSTRUCT
    public CityDomestic() {
    }

    //=================================================================== LOGIC
    protected CityDomestic(Parcel in) {
        // Order must mirror writeToParcel: Yata, value, engName, farName; since all four are
        // strings, a mismatch would not fail but would silently swap values.
        Yata = in.readString();
        value = in.readString();
        engName = in.readString();
        farName = in.readString();
    }

    public String getEngName() {
        return engName;
    }

    public String getFarName() {
        return farName;
    }

    public String getValue() {
        return value;
    }

    public String getYata() {
        return Yata;
    }

    //=================================================================== IMPLEMENT
    public static final Creator<CityDomestic> CREATOR = new Creator<CityDomestic>() {
        @Override
        public CityDomestic createFromParcel(Parcel in) {
            return new CityDomestic(in);
        }

        @Override
        public CityDomestic[] newArray(int size) {
            return new CityDomestic[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each writeString keeps nulls as nulls, so a city parsed without some key reads back with
        // the same field still null.
        parcel.writeString(Yata);
        parcel.writeString(value);
        parcel.writeString(engName);
        parcel.writeString(farName);
    }
}
