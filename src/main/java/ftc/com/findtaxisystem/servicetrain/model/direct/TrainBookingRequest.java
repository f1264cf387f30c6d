/*
 * Collects a train booking request through setters: route ids, date and time strings, contact
 * details, counts of adults, children and infants, compartment and type values, captcha text and
 * id, and the passenger list. Gson writes each field under its @SerializedName key. The Parcelable
 * implementation lets the request travel in an Intent or Bundle. Primitive fields stay 0 and
 * Strings and passengers stay null until set, and both defaults survive parcelling.
 */
package ftc.com.findtaxisystem.servicetrain.model.direct;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class TrainBookingRequest extends ToStringClass implements Parcelable {
    /**
     * Because id is a long, it uses writeLong and readLong. Changing its type means changing both
     * the write and the read.
     */
    @SerializedName("id")
    private long id;
    /**
     * from and to are int ids here, unlike the String From and To in TrainResponseItem. Values
     * copied from there must be parsed first.
     */
    @SerializedName("from")
    private int from;
    @SerializedName("to")
    private int to;
    @SerializedName("date")
    private String date;
    @SerializedName("time")
    private String time;
    @SerializedName("MoveDate")
    private String MoveDate;
    @SerializedName("number")
    private int number;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("email")
    private String email;
    /**
     * adult, child and infant are stored separately from the passengers list. This class does not
     * keep the counts in step with passengers.size().
     */
    @SerializedName("adult")
    private int adult;
    @SerializedName("child")
    private int child;
    @SerializedName("infant")
    private int infant;
    /**
     * CircularPeriod is the only long besides id. Reading it with readInt instead of readLong
     * would misalign every field after it.
     */
    @SerializedName("CircularPeriod")
    private long CircularPeriod;
    @SerializedName("CircularNumberSerial")
    private int CircularNumberSerial;
    /**
     * Gson writes the key with the spelling CompartmentCapicity. Changing the annotation value
     * changes the key sent.
     */
    @SerializedName("CompartmentCapicity")
    private int CompartmentCapicity;
    @SerializedName("type")
    private int type;
    @SerializedName("captcha")
    private String captcha;
    @SerializedName("captcha_id")
    private String captcha_id;
    @SerializedName("passengers")
    private ArrayList<TrainBookingPassengerRequest> passengers;

    public TrainBookingRequest() {
    }

    /**
     * Reads in the order writeToParcel writes, id, then from through captcha_id, then the passenger
     * list. Any new field must go at the same spot on both sides.
     */
    protected TrainBookingRequest(Parcel in) {
        id = in.readLong();
        from = in.readInt();
        to = in.readInt();
        date = in.readString();
        time = in.readString();
        MoveDate = in.readString();
        number = in.readInt();
        mobile = in.readString();
        email = in.readString();
        adult = in.readInt();
        child = in.readInt();
        infant = in.readInt();
        CircularPeriod = in.readLong();
        CircularNumberSerial = in.readInt();
        CompartmentCapicity = in.readInt();
        type = in.readInt();
        captcha = in.readString();
        captcha_id = in.readString();
        // The list is rebuilt with TrainBookingPassengerRequest.CREATOR. It comes back null if
        // passengers was null when written, so a request parcelled before setPassengers still has
        // no list.
        passengers = in.createTypedArrayList(TrainBookingPassengerRequest.CREATOR);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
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

    public String getMoveDate() {
        return MoveDate;
    }

    public void setMoveDate(String moveDate) {
        MoveDate = moveDate;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public int getChild() {
        return child;
    }

    public void setChild(int child) {
        this.child = child;
    }

    public int getInfant() {
        return infant;
    }

    public void setInfant(int infant) {
        this.infant = infant;
    }

    public long getCircularPeriod() {
        return CircularPeriod;
    }

    public void setCircularPeriod(long circularPeriod) {
        CircularPeriod = circularPeriod;
    }

    public int getCircularNumberSerial() {
        return CircularNumberSerial;
    }

    public void setCircularNumberSerial(int circularNumberSerial) {
        CircularNumberSerial = circularNumberSerial;
    }

    public int getCompartmentCapicity() {
        return CompartmentCapicity;
    }

    public void setCompartmentCapicity(int compartmentCapicity) {
        CompartmentCapicity = compartmentCapicity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getCaptcha_id() {
        return captcha_id;
    }

    public void setCaptcha_id(String captcha_id) {
        this.captcha_id = captcha_id;
    }

    /**
     * Returns the stored list itself, so adding to it changes this request. It is null unless set
     * by setPassengers, Gson or the Parcel constructor.
     */
    public ArrayList<TrainBookingPassengerRequest> getPassengers() {
        return passengers;
    }

    /**
     * Keeps the caller's list by reference without copying it. Later edits to that list therefore
     * show up in what gets serialized or parcelled.
     */
    public void setPassengers(ArrayList<TrainBookingPassengerRequest> passengers) {
        this.passengers = passengers;
    }

    public static final Creator<TrainBookingRequest> CREATOR = new Creator<TrainBookingRequest>() {
        @Override
        public TrainBookingRequest createFromParcel(Parcel in) {
            return new TrainBookingRequest(in);
        }

        @Override
        public TrainBookingRequest[] newArray(int size) {
            return new TrainBookingRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This mirrors the Parcel constructor slot for slot: id and CircularPeriod as longs, the other
     * numbers as ints and the text as Strings, with the passenger list last. Mixing up writeInt
     * and writeLong for any field would shift every later value on the read side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(from);
        dest.writeInt(to);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(MoveDate);
        dest.writeInt(number);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeInt(adult);
        dest.writeInt(child);
        dest.writeInt(infant);
        dest.writeLong(CircularPeriod);
        dest.writeInt(CircularNumberSerial);
        dest.writeInt(CompartmentCapicity);
        dest.writeInt(type);
        dest.writeString(captcha);
        dest.writeString(captcha_id);
        // writeTypedList writes the element count and then each element through its own
        // writeToParcel. A null list is recorded so that the reader gets null back.
        dest.writeTypedList(passengers);
    }
}
