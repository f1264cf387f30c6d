/*
 * Holds one passenger's booking details as strings under capitalised JSON keys, so Gson can fill
 * it and Android can pass it between components as a Parcelable. Instances come either from the
 * no-argument constructor, which leaves every field null until Gson sets them, or from a Parcel
 * through CREATOR. There are no setters, so after creation the fields are read only through
 * getters. writeToParcel and the Parcel constructor must handle the fourteen fields in the same
 * order, and the int constants with their static getters give numeric codes for gender,
 * nationality and passenger type while the matching fields themselves are strings.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class BookingDomesticPassengerInfo extends ToStringClass implements Parcelable {

    //=================================================================== STATIC
    public static final int GENDER_FEMALE = 2;
    /**
     * PGender is a String, so matching it against these int codes needs a conversion such as
     * String.valueOf(GENDER_MALE) on one side.
     */
    public static final int GENDER_MALE = 1;
    public static final int NATIONALITY_IRANIAN = 1;
    public static final int NATIONALITY_FOREIGN = 2;
    /**
     * Passenger-type codes 1 to 3; PType here is a String, unlike the int pType of
     * DomesticPassengerInfo, so comparing the two classes' values needs a conversion.
     */
    public static final int P_TYPE_ADULT = 1;
    public static final int P_TYPE_CHILD = 2;
    public static final int P_TYPE_INFANT = 3;
    //=================================================================== FILED
    @SerializedName("Nationality")
    private String Nationality ;
    @SerializedName("PGender")
    private String PGender ;          // Male = 1  ,FeMale = 2
    @SerializedName("MeliCode")
    private String MeliCode ;
    @SerializedName("FirstName")
    private String FirstName ;
    @SerializedName("LastName")
    private String LastName ;
    @SerializedName("FirstNameE")
    private String FirstNameE ;
    @SerializedName("LastNameE")
    private String LastNameE ;
    @SerializedName("ExPass")
    private String ExPass ;
    @SerializedName("PassNumber")
    private String PassNumber ;
    @SerializedName("PType")
    private String PType ;
    @SerializedName("Birthday")
    private String Birthday ;
    @SerializedName("NationalityId")
    private String NationalityId ;
    @SerializedName("price")
    private String price ;
    @SerializedName("fprice")
    private String fprice ;

    //=================================================================== CONSTRUCT
    public BookingDomesticPassengerInfo() {
    }

    //=================================================================== LOGIC
    protected BookingDomesticPassengerInfo(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
        // names, so reordering or adding a field on only one side shifts every later value into
        // the wrong field.
        Nationality = in.readString();
        PGender = in.readString();
        MeliCode = in.readString();
        FirstName = in.readString();
        LastName = in.readString();
        FirstNameE = in.readString();
        LastNameE = in.readString();
        ExPass = in.readString();
        PassNumber = in.readString();
        PType = in.readString();
        Birthday = in.readString();
        NationalityId = in.readString();
        price = in.readString();
        fprice = in.readString();
    }

    /**
     * These static accessors return the constants unchanged and add no logic over reading
     * P_TYPE_ADULT and the others directly.
     */
    public static int getpTypeAdult() {
        return P_TYPE_ADULT;
    }

    public static int getGenderFemale() {
        return GENDER_FEMALE;
    }

    public static int getGenderMale() {
        return GENDER_MALE;
    }

    public static int getNationalityForeign() {
        return NATIONALITY_FOREIGN;
    }

    public static int getNationalityIranian() {
        return NATIONALITY_IRANIAN;
    }

    public static int getpTypeChild() {
        return P_TYPE_CHILD;
    }

    public static int getpTypeInfant() {
        return P_TYPE_INFANT;
    }

    public String getBirthday() {
        return Birthday;
    }

    public String getExPass() {
        return ExPass;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getFirstNameE() {
        return FirstNameE;
    }

    public String getFprice() {
        return fprice;
    }

    public String getLastName() {
        return LastName;
    }

    public String getLastNameE() {
        return LastNameE;
    }

    public String getMeliCode() {
        return MeliCode;
    }

    public String getNationality() {
        return Nationality;
    }

    public String getNationalityId() {
        return NationalityId;
    }

    public String getPGender() {
        return PGender;
    }

    public String getPrice() {
        return price;
    }

    public String getPType() {
        return PType;
    }

    public String getPassNumber() {
        return PassNumber;
    }

    //=================================================================== IMPLEMENT
    public static final Creator<BookingDomesticPassengerInfo> CREATOR = new Creator<BookingDomesticPassengerInfo>() {
        // Android calls createFromParcel to rebuild an instance, and it delegates to the protected
        // Parcel constructor above.
        @Override
        public BookingDomesticPassengerInfo createFromParcel(Parcel in) {
            return new BookingDomesticPassengerInfo(in);
        }

        @Override
        public BookingDomesticPassengerInfo[] newArray(int size) {
            return new BookingDomesticPassengerInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, the only special content this flag can
        // report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument i is not used; strings are written even when null, and writeString
        // with readString carries a null through, so a missing field stays null after the round
        // trip.
        parcel.writeString(Nationality);
        parcel.writeString(PGender);
        parcel.writeString(MeliCode);
        parcel.writeString(FirstName);
        parcel.writeString(LastName);
        parcel.writeString(FirstNameE);
        parcel.writeString(LastNameE);
        parcel.writeString(ExPass);
        parcel.writeString(PassNumber);
        parcel.writeString(PType);
        parcel.writeString(Birthday);
        parcel.writeString(NationalityId);
        parcel.writeString(price);
        parcel.writeString(fprice);
    }

}
