/*
 * Holds a distance value and its type, both as strings, filled by Gson from the JSON keys
 * "distance" and "type" and passed between Android components as a Parcelable. The parcel
 * constructor reads the two strings in the same order writeToParcel writes them, and CREATOR links
 * the two for the platform.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class BusinessDistance extends ToStringClass implements Parcelable {

    @SerializedName("distance")
    private String distanceValue;
    @SerializedName("type")
    private String typeDistance;

    public BusinessDistance(){}

    /**
     * Reads fields in the exact order writeToParcel writes them; reordering either side would swap
     * the two values.
     */
    protected BusinessDistance(Parcel in) {
        distanceValue = in.readString();
        typeDistance = in.readString();
    }

    public String getDistanceValue() {
        return distanceValue;
    }

    public String getTypeDistance() {
        return typeDistance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(distanceValue);
        dest.writeString(typeDistance);
    }

    public static final Parcelable.Creator<BusinessDistance> CREATOR = new Parcelable.Creator<BusinessDistance>() {
        @Override
        public BusinessDistance createFromParcel(Parcel in) {
            return new BusinessDistance(in);
        }

        @Override
        public BusinessDistance[] newArray(int size) {
            return new BusinessDistance[size];
        }
    };
}
