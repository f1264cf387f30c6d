/*
 * Collects a flight booking's contact details, passenger list, flight identity and adult, child
 * and infant counts. Gson can serialise it under fixed keys, and Android components can pass it as
 * a Parcelable. Callers fill it through setters. The Parcel constructor and writeToParcel move the
 * same twenty fields in one shared sequence, and the platform uses CREATOR to rebuild the object
 * on the receiving side.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Mutable request model that is both keyed by @SerializedName and Parcelable. Any field added
 * here must go into both the Parcel constructor and writeToParcel, at the same position.
 */
public class ReservationRequest extends ToStringClass implements Parcelable {


    /**
     * Holds DomesticPassengerInfo entries, which travel through writeTypedList and
     * createTypedArrayList with that type's CREATOR, so each element is flattened by its own
     * Parcelable code.
     */
    @SerializedName("passengers")
    private ArrayList<DomesticPassengerInfo> passengers;
    @SerializedName("cellphoneNumber")
    private String cellphoneNumber;
    @SerializedName("email")
    private String email;
    @SerializedName("discount")
    private String discount;
    @SerializedName("captcha")
    private String captcha;
    @SerializedName("captchaID")
    private String captchaID;
    /**
     * passengersCount is a String and is not computed from adl, chd, inf or the passenger list.
     * Nothing here ties them together, so callers must set each one.
     */
    @SerializedName("passengersCount")
    private String passengersCount;
    @SerializedName("airline")
    private String airline;
    @SerializedName("from")
    private String from;
    @SerializedName("to")
    private String to;
    @SerializedName("flightNumber")
    private String flightNumber;
    /**
     * Named class_ because class is a Java keyword, while the @SerializedName key stays "class".
     */
    @SerializedName("class")
    private String class_;
    @SerializedName("bTypeE")
    private String bTypeE;
    /**
     * adl, chd and inf are long primitives, so an unset count is 0 rather than null. They go into
     * the Parcel as longs, not strings.
     */
    @SerializedName("adl")
    private long adl;
    @SerializedName("chd")
    private long chd;
    @SerializedName("inf")
    private long inf;
    @SerializedName("api")
    private String api;
    @SerializedName("date")
    private String date;
    @SerializedName("time")
    private String time;

    private String logo;



    /**
     * Leaves every reference field null and the three counts at 0 until setters are called.
     */
    public ReservationRequest() {
    }


    public ArrayList<DomesticPassengerInfo> getPassengers() {
        return passengers;
    }

    public void setPassengers(ArrayList<DomesticPassengerInfo> passengers) {
        this.passengers = passengers;
    }

    public String getCellphoneNumber() {
        return cellphoneNumber;
    }

    public void setCellphoneNumber(String cellphoneNumber) {
        this.cellphoneNumber = cellphoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getCaptchaID() {
        return captchaID;
    }

    public void setCaptchaID(String captchaID) {
        this.captchaID = captchaID;
    }

    public String getPassengersCount() {
        return passengersCount;
    }

    public void setPassengersCount(String passengersCount) {
        this.passengersCount = passengersCount;
    }

    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getClass_() {
        return class_;
    }

    public void setClass_(String class_) {
        this.class_ = class_;
    }

    public String getbTypeE() {
        return bTypeE;
    }

    public void setbTypeE(String bTypeE) {
        this.bTypeE = bTypeE;
    }

    public long getAdl() {
        return adl;
    }

    public void setAdl(long adl) {
        this.adl = adl;
    }

    public long getChd() {
        return chd;
    }

    public void setChd(long chd) {
        this.chd = chd;
    }

    public long getInf() {
        return inf;
    }

    public void setInf(long inf) {
        this.inf = inf;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel, and the reads must follow that
     * exact sequence. For example, moving readLong for adl ahead of the bTypeE read would take
     * string data as a long and shift every later field. A passenger list written as null comes
     * back null from createTypedArrayList.
     */
    protected ReservationRequest(Parcel in) {
        passengers = in.createTypedArrayList(DomesticPassengerInfo.CREATOR);
        cellphoneNumber = in.readString();
        email = in.readString();
        discount = in.readString();
        captcha = in.readString();
        captchaID = in.readString();
        passengersCount = in.readString();
        airline = in.readString();
        from = in.readString();
        to = in.readString();
        flightNumber = in.readString();
        class_ = in.readString();
        bTypeE = in.readString();
        adl = in.readLong();
        chd = in.readLong();
        inf = in.readLong();
        api = in.readString();
        date = in.readString();
        time = in.readString();
        logo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList accepts a null passengers list and records it so the reader gets null
        // back. Each element is flattened through its own writeToParcel.
        dest.writeTypedList(passengers);
        dest.writeString(cellphoneNumber);
        dest.writeString(email);
        dest.writeString(discount);
        dest.writeString(captcha);
        dest.writeString(captchaID);
        dest.writeString(passengersCount);
        dest.writeString(airline);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(flightNumber);
        dest.writeString(class_);
        dest.writeString(bTypeE);
        dest.writeLong(adl);
        dest.writeLong(chd);
        dest.writeLong(inf);
        dest.writeString(api);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(logo);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR when unparcelling, so renaming or
     * removing it breaks reading the object back.
     */
    public static final Creator<ReservationRequest> CREATOR = new Creator<ReservationRequest>() {
        @Override
        public ReservationRequest createFromParcel(Parcel in) {
            return new ReservationRequest(in);
        }

        @Override
        public ReservationRequest[] newArray(int size) {
            return new ReservationRequest[size];
        }
    };
}
