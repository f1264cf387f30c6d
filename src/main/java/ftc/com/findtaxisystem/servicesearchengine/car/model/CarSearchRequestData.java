/*
 * Holds car search filters as strings: a credit range, a usage range, a car type and a city. Gson
 * serializes them under the annotated names, and they travel between Android components as a
 * Parcelable. The parcel constructor and writeToParcel use the same order: carType, maxCredit,
 * minCredit, minUsed, maxUsed, city. A new field must go in at the same position in both, or every
 * later value shifts into the wrong field.
 */
package ftc.com.findtaxisystem.servicesearchengine.car.model;

import app.helpers.PriceFormatter;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class CarSearchRequestData extends ToStringClass implements Parcelable {

    public CarSearchRequestData() {
    }

    @SerializedName(value = "maxCredit")
    private String maxCredit;

    @SerializedName(value = "minCredit")
    private String minCredit;

    @SerializedName(value = "minUsed")
    private String minUsed;

    @SerializedName(value = "maxUsed")
    private String maxUsed;

    @SerializedName(value = "carType")
    private String carType;


    @SerializedName(value = "city")
    private String city;

    /**
     * Assigns fields directly and skips the credit setters, so credit values come back exactly as
     * written, already formatted.
     */
    protected CarSearchRequestData(Parcel in) {
        carType = in.readString();
        maxCredit = in.readString();
        minCredit = in.readString();
        minUsed = in.readString();
        maxUsed = in.readString();
        city = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(carType);
        dest.writeString(maxCredit);
        dest.writeString(minCredit);
        dest.writeString(minUsed);
        dest.writeString(maxUsed);
        dest.writeString(city);
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }


    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMaxCredit() {
        return maxCredit;
    }

    /**
     * Stores the value after PriceFormatter.format, so getMaxCredit returns the formatted form,
     * not the raw input. setMinCredit works the same way.
     */
    public void setMaxCredit(String maxCredit) {
        this.maxCredit = PriceFormatter.format(maxCredit);
    }

    public String getMinCredit() {
        return minCredit;
    }

    public void setMinCredit(String minCredit) {
        this.minCredit = PriceFormatter.format(minCredit);
    }

    public String getMinUsed() {
        return minUsed;
    }

    /**
     * Unlike the credit setters, the usage setters store their values unchanged.
     */
    public void setMinUsed(String minUsed) {
        this.minUsed = minUsed;
    }

    public String getMaxUsed() {
        return maxUsed;
    }

    public void setMaxUsed(String maxUsed) {
        this.maxUsed = maxUsed;
    }

    public static final Creator<CarSearchRequestData> CREATOR = new Creator<CarSearchRequestData>() {
        @Override
        public CarSearchRequestData createFromParcel(Parcel in) {
            return new CarSearchRequestData(in);
        }

        @Override
        public CarSearchRequestData[] newArray(int size) {
            return new CarSearchRequestData[size];
        }
    };
}
