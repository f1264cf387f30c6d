/*
 * Describes one train passenger: nationality and age type as int codes, a national code or
 * passport number, names, birth dates in two forms, and a selection flag. Instances are filled by
 * setters, by Gson from the annotated keys, or by newInstanceConvert copying a domestic flight
 * passenger. They are also rebuilt from a parcel through CREATOR, as ReservationTrainRequest does
 * for its passenger list.
 */
package ftc.com.findtaxisystem.servicetrain.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;
import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticPassengerInfo;

import com.google.gson.annotations.SerializedName;

public class TrainPassengerInfo extends ToStringClass implements Parcelable {


    public static final Creator<TrainPassengerInfo> CREATOR = new Creator<TrainPassengerInfo>() {
        @Override
        public TrainPassengerInfo createFromParcel(Parcel in) {
            return new TrainPassengerInfo(in);
        }

        @Override
        public TrainPassengerInfo[] newArray(int size) {
            return new TrainPassengerInfo[size];
        }
    };
    /**
     * Nationality and passenger type codes; a new instance defaults to an Iranian adult, and the
     * setters accept any int.
     */
    public static final int NATIONALITY_IRANIAN = 1;
    public static final int NATIONALITY_FOREIGN = 2;
    public static final int P_TYPE_ADULT = 1;
    public static final int P_TYPE_CHILD = 2;
    @SerializedName("nationality")
    private int nationality = NATIONALITY_IRANIAN;
    @SerializedName("meliCode")
    private String meliCode;
    @SerializedName("FirstName")
    private String FirstName;
    @SerializedName("LastName")
    private String LastName;
    @SerializedName("passNumber")
    private String passNumber;
    @SerializedName("pType")
    private int pType = P_TYPE_ADULT;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("birthdayPersian")
    private String birthdayPersian;
    /**
     * Not written to or read from the parcel, so a copy rebuilt from a parcel always starts with
     * false.
     */
    private boolean isCheck = false;

    public TrainPassengerInfo() {

    }

    /**
     * Reads nationality, the four identity and name strings, pType and both birth dates in the
     * exact order writeToParcel writes them.
     */
    protected TrainPassengerInfo(Parcel in) {
        nationality = in.readInt();
        meliCode = in.readString();
        FirstName = in.readString();
        LastName = in.readString();
        passNumber = in.readString();
        pType = in.readInt();
        birthday = in.readString();
        birthdayPersian = in.readString();
    }

    /**
     * Copies the birth dates, national code, names, passport number and nationality from a
     * domestic flight passenger. pType is not copied, so the result is an adult until setpType is
     * called, and isCheck starts false. A null argument throws NullPointerException on the first
     * getter call.
     */
    public static TrainPassengerInfo newInstanceConvert(DomesticPassengerInfo passengerInfo) {

        TrainPassengerInfo trainPassengerInfo = new TrainPassengerInfo();

        trainPassengerInfo.setBirthday(passengerInfo.getBirthday());
        trainPassengerInfo.setBirthdayPersian(passengerInfo.getBirthdayPersian());
        trainPassengerInfo.setMeliCode(passengerInfo.getMeliCode());
        trainPassengerInfo.setFirstName(passengerInfo.getFirstName());
        trainPassengerInfo.setLastName(passengerInfo.getLastName());
        trainPassengerInfo.setPassNumber(passengerInfo.getPassNumber());
        trainPassengerInfo.setNationality(passengerInfo.getNationality());

        return trainPassengerInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthdayPersian() {
        return birthdayPersian;
    }

    public void setBirthdayPersian(String birthdayPersian) {
        this.birthdayPersian = birthdayPersian;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getMeliCode() {
        return meliCode;
    }

    public void setMeliCode(String meliCode) {
        this.meliCode = meliCode;
    }

    public int getNationality() {
        return nationality;
    }

    public void setNationality(int nationality) {
        this.nationality = nationality;
    }

    public String getPassNumber() {
        return passNumber;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public int getpType() {
        return pType;
    }

    public void setpType(int pType) {
        this.pType = pType;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Mirrors the parcel constructor field for field; a new field needs a read at the same
     * position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nationality);
        dest.writeString(meliCode);
        dest.writeString(FirstName);
        dest.writeString(LastName);
        dest.writeString(passNumber);
        dest.writeInt(pType);
        dest.writeString(birthday);
        dest.writeString(birthdayPersian);
    }
}
