/*
 * Carries the criteria for a train search: station codes and titles, dates, gender, passenger
 * counters, a compartment flag, and the string fields count, type and ration_code. Gson maps these
 * to JSON keys, and Parcelable passes them between Android components. The adult, child and infant
 * setters keep count equal to the string form of their sum. setCount and setDefault write count
 * directly, so whichever call runs last decides its value. The Parcel constructor and
 * writeToParcel share one field order.
 */
package ftc.com.findtaxisystem.servicetrain.model.direct;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class TrainSearchRequest extends ToStringClass implements Parcelable {

    /**
     * count is a String rather than an int. The passenger setters fill it with String.valueOf of
     * the total, for example "3".
     */
    @SerializedName("count")
    private String count;

    @SerializedName("ration_code")
    private String ration_code;

    @SerializedName("type")
    private String type;
    @SerializedName("from")
    private int from;

    @SerializedName("to")
    private int to;

    @SerializedName("date")
    private String date;

    @SerializedName("dateEng")
    private String dateEng;

    @SerializedName("gender")
    private int gender;

    @SerializedName("fromTitle")
    private String fromTitle;

    @SerializedName("toTitle")
    private String toTitle;

    /**
     * adult, child and infant start at 0, so a new request reports getPassengerCount() as 0 until
     * a setter runs.
     */
    @SerializedName("adult")
    private int adult = 0;
    @SerializedName("child")
    private int child = 0;
    @SerializedName("infant")
    private int infant = 0;


    @SerializedName("compartment")
    private boolean compartment;

    public TrainSearchRequest() {
    }

    /**
     * Reads in the same positional order that writeToParcel writes. type, count and ration_code
     * come last, after the compartment byte.
     */
    protected TrainSearchRequest(Parcel in) {
        from = in.readInt();
        to = in.readInt();
        date = in.readString();
        dateEng = in.readString();
        gender = in.readInt();
        fromTitle = in.readString();
        toTitle = in.readString();
        adult = in.readInt();
        child = in.readInt();
        infant = in.readInt();
        compartment = in.readByte() != 0;
        type = in.readString();
        count = in.readString();
        ration_code = in.readString();
    }

    public static final Creator<TrainSearchRequest> CREATOR = new Creator<TrainSearchRequest>() {
        @Override
        public TrainSearchRequest createFromParcel(Parcel in) {
            return new TrainSearchRequest(in);
        }

        @Override
        public TrainSearchRequest[] newArray(int size) {
            return new TrainSearchRequest[size];
        }
    };

    public int getAdult() {
        return adult;
    }

    public int getChild() {
        return child;
    }

    public String getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public String getDateEng() {
        return dateEng;
    }

    public void setDateEng(String dateEng) {
        this.dateEng = dateEng;
    }

    public int getFrom() {
        return from;
    }

    public String getFromTitle() {
        return fromTitle;
    }

    public int getGender() {
        return gender;
    }

    public int getInfant() {
        return infant;
    }

    /**
     * Sums the three counters on each call instead of parsing count, so it can differ from count
     * after setCount or setDefault has run.
     */
    public int getPassengerCount() {
        return adult + child + infant;
    }

    public String getRation_code() {
        return ration_code;
    }

    public int getTo() {
        return to;
    }

    public String getToTitle() {
        return toTitle;
    }

    public String getType() {
        return type;
    }

    public boolean isCompartment() {
        return compartment;
    }

    /**
     * Stores adult and recomputes count from all three counters. With child 1 and infant 0 already
     * set, setAdult(2) leaves count at "3".
     */
    public void setAdult(int adult) {
        this.adult = adult;
        count = String.valueOf(adult + child + infant);

    }

    public void setChild(int child) {
        this.child = child;
        count = String.valueOf(adult + child + infant);
    }

    public void setCompartment(boolean compartment) {
        this.compartment = compartment;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Sets count to "1" and ration_code to "2" without touching adult, child or infant. Calling it
     * after the passenger setters replaces their summed count.
     */
    public void setDefault() {
        setCount("1");
        setRation_code("2");

    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setFromTitle(String fromTitle) {
        this.fromTitle = fromTitle;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setInfant(int infant) {
        this.infant = infant;
        count = String.valueOf(adult + child + infant);

    }

    public void setRation_code(String ration_code) {
        this.ration_code = ration_code;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public void setToTitle(String toTitle) {
        this.toTitle = toTitle;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order defines the Parcel layout that the protected constructor reads back.
     * compartment is stored as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(from);
        dest.writeInt(to);
        dest.writeString(date);
        dest.writeString(dateEng);
        dest.writeInt(gender);
        dest.writeString(fromTitle);
        dest.writeString(toTitle);
        dest.writeInt(adult);
        dest.writeInt(child);
        dest.writeInt(infant);
        dest.writeByte((byte) (compartment ? 1 : 0));
        dest.writeString(type);
        dest.writeString(count);
        dest.writeString(ration_code);
    }
}
