/*
 * Holds the booking details echoed back inside a reservation response: passengers, contact data,
 * route, flight, dates, time, prices and a bank link. Everything except the passenger list is a
 * String. Gson maps each field from its exact key. The Parcel constructor and writeToParcel move
 * the fields in one shared sequence so the object can pass between Android components. After
 * creation, only setLogo changes a field.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Keys here are capitalised, except passengers, price and discount, unlike those in
 * ReservationRequest. The @SerializedName strings must keep this exact casing.
 */
public class ReservationResponseDataParams extends ToStringClass implements Parcelable {

    /**
     * Uses BookingDomesticPassengerInfo rather than the request's DomesticPassengerInfo, so the
     * Parcel reader must pass that type's CREATOR.
     */
    @SerializedName("passengers")
    private ArrayList<BookingDomesticPassengerInfo> passengers;
    @SerializedName("CellphoneNumber")
    private String CellphoneNumber;
    @SerializedName("Email")
    private String Email;
    @SerializedName("Captcha")
    private String Captcha;
    @SerializedName("CaptchaID")
    private String CaptchaID;
    @SerializedName("PassengersCount")
    private String PassengersCount;
    @SerializedName("Airline")
    private String Airline;
    @SerializedName("From")
    private String From;
    /**
     * From/From_P, To/To_P, Type_E/Type_P and Date_E/Date_P are separate keys filled
     * independently, and no getter derives one of a pair from the other.
     */
    @SerializedName("From_P")
    private String From_P;
    @SerializedName("To")
    private String To;
    @SerializedName("To_P")
    private String To_P;
    @SerializedName("FlightNumber")
    private String FlightNumber;
    @SerializedName("Class")
    private String Class;
    @SerializedName("Type_E")
    private String Type_E;
    @SerializedName("Type_P")
    private String Type_P;
    @SerializedName("Date_E")
    private String Date_E;
    @SerializedName("Date_P")
    private String Date_P;
    @SerializedName("Time")
    private String Time;
    @SerializedName("Link_Bank")
    private String Link_Bank;
    /**
     * Finalprice, price and discount are Strings here, while ReservationResponseData holds its
     * price and discount as longs. Comparing them therefore needs conversion by the caller.
     */
    @SerializedName("Finalprice")
    private String Finalprice;
    @SerializedName("price")
    private String price;
    @SerializedName("Logo")
    private String Logo;
    @SerializedName("Id")
    private String Id;
    @SerializedName("discount")
    private String discount;

    public ReservationResponseDataParams() {
    }

    public ArrayList<BookingDomesticPassengerInfo> getPassengers() {
        return passengers;
    }

    public String getCellphoneNumber() {
        return CellphoneNumber;
    }

    public String getEmail() {
        return Email;
    }

    public String getCaptcha() {
        return Captcha;
    }
    public String getCaptchaID() {
        return CaptchaID;
    }

    public String getPassengersCount() {
        return PassengersCount;
    }

    public String getAirline() {
        return Airline;
    }

    public String getFrom() {
        return From;
    }

    public String getFrom_P() {
        return From_P;
    }

    public String getTo() {
        return To;
    }

    public String getTo_P() {
        return To_P;
    }

    public String getFlightNumber() {
        return FlightNumber;
    }

    /**
     * Named getClass_ because Object.getClass is final and cannot be overridden by a getter for
     * the Class field.
     */
    public String getClass_() {
        return Class;
    }

    public String getType_E() {
        return Type_E;
    }

    public String getType_P() {
        return Type_P;
    }

    public String getDate_E() {
        return Date_E;
    }

    public String getDate_P() {
        return Date_P;
    }

    public String getTime() {
        return Time;
    }

    public String getLink_Bank() {
        return Link_Bank;
    }

    public String getFinalprice() {
        return Finalprice;
    }

    public String getPrice() {
        return price;
    }

    public String getLogo() {
        return Logo;
    }

    public String getId() {
        return Id;
    }

    public String getDiscount() {
        return discount;
    }

    /**
     * The only setter, letting a caller replace Logo after Gson has filled the object. The new
     * value is what writeToParcel then sends.
     */
    public void setLogo(String logo) {
        this.Logo = logo;
    }
    /**
     * Reads exactly as writeToParcel writes: the typed passenger list, then twenty-three strings
     * from CellphoneNumber to discount. Adding a field to one method without the other shifts
     * every later string into the wrong field.
     */
    protected ReservationResponseDataParams(Parcel in) {
        passengers = in.createTypedArrayList(BookingDomesticPassengerInfo.CREATOR);
        CellphoneNumber = in.readString();
        Email = in.readString();
        Captcha = in.readString();

        CaptchaID = in.readString();
        PassengersCount = in.readString();
        Airline = in.readString();
        From = in.readString();
        From_P = in.readString();
        To = in.readString();
        To_P = in.readString();
        FlightNumber = in.readString();
        Class = in.readString();
        Type_E = in.readString();
        Type_P = in.readString();
        Date_E = in.readString();
        Date_P = in.readString();
        Time = in.readString();
        Link_Bank = in.readString();
        Finalprice = in.readString();
        price = in.readString();
        Logo = in.readString();
        Id = in.readString();
        discount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null passengers list is written as a marker that createTypedArrayList turns back into
        // null.
        dest.writeTypedList(passengers);
        dest.writeString(CellphoneNumber);
        dest.writeString(Email);
        dest.writeString(Captcha);

        dest.writeString(CaptchaID);
        dest.writeString(PassengersCount);
        dest.writeString(Airline);
        dest.writeString(From);

        dest.writeString(From_P);
        dest.writeString(To);
        dest.writeString(To_P);
        dest.writeString(FlightNumber);

        dest.writeString(Class);
        dest.writeString(Type_E);
        dest.writeString(Type_P);
        dest.writeString(Date_E);

        dest.writeString(Date_P);
        dest.writeString(Time);
        dest.writeString(Link_Bank);
        dest.writeString(Finalprice);

        dest.writeString(price);
        dest.writeString(Logo);
        dest.writeString(Id);
        dest.writeString(discount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks up this public static CREATOR field when ReservationResponseData reads
     * its params with readParcelable.
     */
    public static final Creator<ReservationResponseDataParams> CREATOR = new Creator<ReservationResponseDataParams>() {
        @Override
        public ReservationResponseDataParams createFromParcel(Parcel in) {
            return new ReservationResponseDataParams(in);
        }

        @Override
        public ReservationResponseDataParams[] newArray(int size) {
            return new ReservationResponseDataParams[size];
        }
    };
}
