/*
 * Describes one station as Gson reads it from JSON and as it moves between Android components
 * through Parcelable. The getters return the stored values, except getEnglishName, which
 * substitutes the local name when no English name was received. Parcel reading and writing share
 * one order: code, the names, the tel code, the group, then the two flags as bytes.
 */
package ftc.com.findtaxisystem.servicetrain.model.direct;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class TrainStationData extends ToStringClass implements Parcelable {

    @SerializedName("code")
    private int Code;
    @SerializedName("name")
    private String Name;
    @SerializedName("EnglishName")
    private String EnglishName;
    @SerializedName("TelCode")
    private String TelCode;
    @SerializedName("Group")
    private String Group;
    @SerializedName("IsCarTicket")
    private boolean IsCarTicket;
    @SerializedName("IsExclusion")
    private boolean IsExclusion;

    public TrainStationData() {

    }

    protected TrainStationData(Parcel in) {
        Code = in.readInt();
        Name = in.readString();
        EnglishName = in.readString();
        TelCode = in.readString();
        Group = in.readString();
        IsCarTicket = in.readByte() != 0;
        IsExclusion = in.readByte() != 0;
    }

    public static final Creator<TrainStationData> CREATOR = new Creator<TrainStationData>() {
        @Override
        public TrainStationData createFromParcel(Parcel in) {
            return new TrainStationData(in);
        }

        @Override
        public TrainStationData[] newArray(int size) {
            return new TrainStationData[size];
        }
    };

    public int getCode() {
        return Code;
    }

    /**
     * Falls back to getName() only when EnglishName is null. An empty string is returned
     * unchanged, and if Name is also null the result is null.
     */
    public String getEnglishName() {
        if (EnglishName == null) {
            return getName();
        }
        return EnglishName;
    }

    public String getGroup() {
        return Group;
    }

    public String getName() {
        return Name;
    }

    public String getTelCode() {
        return TelCode;
    }

    public boolean isCarTicket() {
        return IsCarTicket;
    }

    public boolean isExclusion() {
        return IsExclusion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Code);
        dest.writeString(Name);
        dest.writeString(EnglishName);
        dest.writeString(TelCode);
        dest.writeString(Group);
        dest.writeByte((byte) (IsCarTicket ? 1 : 0));
        dest.writeByte((byte) (IsExclusion ? 1 : 0));
    }
}
