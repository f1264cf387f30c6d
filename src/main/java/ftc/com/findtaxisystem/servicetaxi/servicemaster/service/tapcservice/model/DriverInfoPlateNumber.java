/*
 * Holds a vehicle plate as a set of strings from JSON: iranText, iranNumber, the plate number, and
 * background and text colours. It round-trips them through a Parcel while also extending
 * ToStringClass. The Parcel constructor reads the five strings in the order writeToParcel writes
 * them.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class DriverInfoPlateNumber extends ToStringClass implements Parcelable {

    @SerializedName("iranText")
    private String iranText;
    @SerializedName("iranNumber")
    private String iranNumber;
    @SerializedName("plateNumber")
    private String plateNumber;
    /**
     * Colours are kept as raw strings, and this class does no parsing, so any format check falls
     * to the code that uses them.
     */
    @SerializedName("bgColor")
    private String bgColor;
    @SerializedName("textColor")
    private String textColor;

    public DriverInfoPlateNumber() {
    }

    protected DriverInfoPlateNumber(Parcel in) {
        iranText = in.readString();
        iranNumber = in.readString();
        plateNumber = in.readString();
        bgColor = in.readString();
        textColor = in.readString();
    }

    public static final Creator<DriverInfoPlateNumber> CREATOR = new Creator<DriverInfoPlateNumber>() {
        @Override
        public DriverInfoPlateNumber createFromParcel(Parcel in) {
            return new DriverInfoPlateNumber(in);
        }

        @Override
        public DriverInfoPlateNumber[] newArray(int size) {
            return new DriverInfoPlateNumber[size];
        }
    };

    public String getBgColor() {
        return bgColor;
    }

    public String getIranNumber() {
        return iranNumber;
    }

    public String getIranText() {
        return iranText;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getTextColor() {
        return textColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order without changing the Parcel constructor would swap values; for
        // example, bgColor could be read into plateNumber.
        dest.writeString(iranText);
        dest.writeString(iranNumber);
        dest.writeString(plateNumber);
        dest.writeString(bgColor);
        dest.writeString(textColor);
    }
}
