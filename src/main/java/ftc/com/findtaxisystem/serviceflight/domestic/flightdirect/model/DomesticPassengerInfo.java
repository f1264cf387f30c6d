/*
 * Holds one passenger's editable details, with gender, nationality and passenger type as int codes
 * and names, identity numbers and dates as strings, for Gson and for Android parcelling. The
 * no-argument constructor starts from a complete default of code 1 and empty strings, a
 * ten-argument constructor sets selected fields, and setters let later code fill in the rest.
 * getTitleType turns the pType code into a short label, and an isCheck flag sits beside the data
 * but is not parcelled.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class DomesticPassengerInfo extends ToStringClass implements Parcelable {

    //=================================================================== STATIC
    public static final int GENDER_FEMALE = 2;
    public static final int GENDER_MALE = 1;
    public static final int NATIONALITY_IRANIAN = 1;
    public static final int NATIONALITY_FOREIGN = 2;
    public static final int P_TYPE_ADULT = 1;
    public static final int P_TYPE_CHILD = 2;
    public static final int P_TYPE_INFANT = 3;
    //=================================================================== FILED
    @SerializedName("nationality")
    private int nationality ;
    @SerializedName("pGender")
    private int pGender ;          // Male = 1  ,FeMale = 2
    @SerializedName("meliCode")
    private String meliCode ;
    @SerializedName("FirstName")
    private String FirstName ;
    @SerializedName("LastName")
    private String LastName ;
    @SerializedName("FirstNameE")
    private String FirstNameE ;
    @SerializedName("LastNameE")
    private String LastNameE ;
    @SerializedName("exPass")
    private String exPass ;
    @SerializedName("passNumber")
    private String passNumber ;
    @SerializedName("pType")
    private int pType ;
    @SerializedName("birthday")
    private String birthday ;
    @SerializedName("birthdayPersian")
    private String birthdayPersian ;
    @SerializedName("nationalityId")
    private String nationalityId ;
    @SerializedName("nationalityName")
    private String nationalityName ;


    /**
     * Gson maps it under its own name by default despite having no SerializedName, but the Parcel
     * constructor and writeToParcel leave it out, so a parcelled copy comes back with isCheck
     * false.
     */
    private boolean isCheck = false;


    //=================================================================== CONSTRUCT
    public DomesticPassengerInfo() {
        // Defaults use code 1 for nationality, gender and type, equal to NATIONALITY_IRANIAN,
        // GENDER_MALE and P_TYPE_ADULT, and empty strings elsewhere, so string getters return
        // non-null text for a fresh passenger.
        nationality = 1 ;
        pGender = 1 ;
        meliCode = "" ;
        FirstName = "";
        LastName = "" ;
        FirstNameE = "";
        LastNameE = "" ;
        exPass = "" ;
        passNumber = "" ;
        pType = 1 ;
        birthday = "" ;
        birthdayPersian = "" ;
        nationalityId = "" ;
        nationalityName = "" ;
    }

    /**
     * Only the ten given fields are set; birthday, birthdayPersian and nationalityName stay null
     * here, unlike after the no-argument constructor, so callers reading them must handle null.
     */
    public DomesticPassengerInfo(int pGender, String meliCode, String firstName, String lastName, String firstNameE, String lastNameE, String exPass, String passNumber, int pType, String nationalityId) {
        this.pGender = pGender;
        this.meliCode = meliCode;
        FirstName = firstName;
        LastName = lastName;
        FirstNameE = firstNameE;
        LastNameE = lastNameE;
        this.exPass = exPass;
        this.passNumber = passNumber;
        this.pType = pType;
        this.nationalityId = nationalityId;
    }

    //=================================================================== LOGIC
    protected DomesticPassengerInfo(Parcel in) {
        // Order must match writeToParcel exactly, with readInt at the three int slots: first for
        // nationality, second for pGender and tenth for pType.
        nationality = in.readInt();
        pGender = in.readInt();
        meliCode = in.readString();
        FirstName = in.readString();
        LastName = in.readString();
        FirstNameE = in.readString();
        LastNameE = in.readString();
        exPass = in.readString();
        passNumber = in.readString();
        pType = in.readInt();
        birthday = in.readString();
        birthdayPersian = in.readString();
        nationalityId = in.readString();
        nationalityName = in.readString();
    }


    public String getBirthday() {
        return birthday;
    }

    public String getBirthdayPersian() {
        return birthdayPersian;
    }

    public String getExPass() {
        return exPass;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getFirstNameE() {
        return FirstNameE;
    }

    public String getLastName() {
        return LastName;
    }

    public String getLastNameE() {
        return LastNameE;
    }

    public String getMeliCode() {
        return meliCode;
    }

    public int getNationality() {
        return nationality;
    }

    public String getNationalityId() {
        return nationalityId;
    }

    public String getNationalityName() {
        return nationalityName;
    }

    public String getPassNumber() {
        return passNumber;
    }

    public int getpGender() {
        return pGender;
    }

    public int getpType() {
        return pType;
    }

    /**
     * Maps pType 1, 2 and 3 to "ADL", "CHD" and "INF"; any other value, such as 0 or 4, matches no
     * case and keeps the initial "ADL".
     */
    public String getTitleType(){
        String retTitle = "ADL" ;
        switch (pType){
            case 1 :
                retTitle = "ADL" ;
                break;
            case 2 :
                retTitle = "CHD" ;
                break;
            case 3 :
                retTitle = "INF" ;
                break;
        }
        return retTitle ;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBirthdayPersian(String birthdayPersian) {
        this.birthdayPersian = birthdayPersian;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setExPass(String exPass) {
        this.exPass = exPass;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setFirstNameE(String firstNameE) {
        FirstNameE = firstNameE;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setLastNameE(String lastNameE) {
        LastNameE = lastNameE;
    }

    public void setMeliCode(String meliCode) {
        this.meliCode = meliCode;
    }

    /**
     * Accepts any int; nothing here limits it to the NATIONALITY_ codes, and getTitleType shows
     * the same lack of checks for pType.
     */
    public void setNationality(int nationality) {
        this.nationality = nationality;
    }

    public void setNationalityId(String nationalityId) {
        this.nationalityId = nationalityId;
    }

    public void setNationalityName(String nationalityName) {
        this.nationalityName = nationalityName;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public void setpGender(int pGender) {
        this.pGender = pGender;
    }

    public void setpType(int pType) {
        this.pType = pType;
    }

    //=================================================================== IMPLEMENT
    public static final Creator<DomesticPassengerInfo> CREATOR = new Creator<DomesticPassengerInfo>() {
        @Override
        public DomesticPassengerInfo createFromParcel(Parcel in) {
            return new DomesticPassengerInfo(in);
        }

        @Override
        public DomesticPassengerInfo[] newArray(int size) {
            return new DomesticPassengerInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Ints go through writeInt and strings through writeString at the same positions the
        // Parcel constructor reads them.
        parcel.writeInt(nationality);
        parcel.writeInt(pGender);
        parcel.writeString(meliCode);
        parcel.writeString(FirstName);
        parcel.writeString(LastName);
        parcel.writeString(FirstNameE);
        parcel.writeString(LastNameE);
        parcel.writeString(exPass);
        parcel.writeString(passNumber);
        parcel.writeInt(pType);
        parcel.writeString(birthday);
        parcel.writeString(birthdayPersian);
        parcel.writeString(nationalityId);
        parcel.writeString(nationalityName);
    }
}
