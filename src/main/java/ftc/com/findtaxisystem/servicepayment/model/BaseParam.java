/*
 * Holds one service option, read by Gson from the option JSON and carried between components as a
 * Parcelable. All five fields are strings, valueNumber included, and they are only read through
 * getters after construction. The Parcel constructor reads them in the same order writeToParcel
 * writes them, so a new field must go at the same place in both.
 */
package ftc.com.findtaxisystem.servicepayment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One option of a payment service (an amount of a top-up, an item of a form's list): its label,
 * English name, description, the value sent and its amount in numbers.
 */
public class BaseParam implements Parcelable {

    public static final Creator<BaseParam> CREATOR = new Creator<BaseParam>() {
        @Override
        public BaseParam createFromParcel(Parcel in) {
            return new BaseParam(in);
        }

        @Override
        public BaseParam[] newArray(int size) {
            return new BaseParam[size];
        }
    };

    @SerializedName("name")
    private String name;
    @SerializedName("name_english")
    private String nameEnglish;
    @SerializedName("description")
    private String description;
    @SerializedName("value")
    private String value;
    /**
     * Kept as a string, so a caller that needs a number must parse it. Gson stores a JSON number
     * here as its text.
     */
    @SerializedName("valueNumber")
    private String valueNumber;

    public BaseParam() {
    }

    protected BaseParam(Parcel in) {
        name = in.readString();
        nameEnglish = in.readString();
        description = in.readString();
        value = in.readString();
        valueNumber = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getNameEnglish() {
        return nameEnglish;
    }

    public String getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }

    public String getValueNumber() {
        return valueNumber;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(nameEnglish);
        dest.writeString(description);
        dest.writeString(value);
        dest.writeString(valueNumber);
    }
}
