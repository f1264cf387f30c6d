/*
 * Holds a train search: route codes, dates, passenger counts by age group, a compartment flag and
 * a passenger type. Persian display copies of the route and dates sit beside the values that Gson
 * sends. A new request starts with one adult, no children or infants, no compartment and the
 * normal passenger type. Screens pass it between components as a Parcelable, and getPassengerCount
 * turns the three counts into a string total.
 */
package ftc.com.findtaxisystem.servicetrain.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable search request. Only some fields carry a @SerializedName annotation: the Persian
 * display fields sourcePersian, destinationPersian, departureGoPersian and inboundDatePersian
 * have none.
 */
public class SearchTrainRequest extends ToStringClass implements Parcelable {


    /**
     * setType accepts any string, so these are the codes this class names, and only
     * TYPE_PASSENGER_NORMAL is applied by default.
     */
    public final static String TYPE_PASSENGER_MEN = "1";
    public final static String TYPE_PASSENGER_WOMEN = "2";
    public final static String TYPE_PASSENGER_NORMAL = "3";
    public final static String TYPE_PASSENGER_CAR = "4";
    public static final Creator<SearchTrainRequest> CREATOR = new Creator<SearchTrainRequest>() {
        @Override
        public SearchTrainRequest createFromParcel(Parcel in) {
            return new SearchTrainRequest(in);
        }

        @Override
        public SearchTrainRequest[] newArray(int size) {
            return new SearchTrainRequest[size];
        }
    };
    /**
     * Age-group counts start at one adult; the setters accept any int, including zero or negative
     * values, without a check.
     */
    @SerializedName("adult")
    private int adult = 1;

    @SerializedName("child")
    private int child = 0;

    @SerializedName("infant")
    private int infant = 0;

    @SerializedName("from")
    private String source;
    private String sourcePersian;
    @SerializedName("to")
    private String destination;
    private String destinationPersian;
    @SerializedName("date")
    private String departureGo;
    private String departureGoPersian;
    @SerializedName("inboundDate")
    private String inboundDate;
    private String inboundDatePersian;
    /**
     * Written to the parcel as a single byte, 1 for true and 0 for false.
     */
    @SerializedName("compartment")
    private boolean compartment = false;
    @SerializedName("type")
    private String type;

    /**
     * Sets the normal type, so a fresh request has a non-null type unless setType(null) is called
     * later.
     */
    public SearchTrainRequest() {
        setType(TYPE_PASSENGER_NORMAL);
    }

    /**
     * Field initializers run before this body, and then every field is overwritten from the
     * parcel, so type comes from the parcel rather than from the default. The read order must
     * match writeToParcel exactly: the eight strings first, then the three counts, then the
     * compartment byte, and type last.
     */
    protected SearchTrainRequest(Parcel in) {
        source = in.readString();
        sourcePersian = in.readString();
        destination = in.readString();
        destinationPersian = in.readString();
        departureGo = in.readString();
        departureGoPersian = in.readString();
        inboundDate = in.readString();
        inboundDatePersian = in.readString();

        adult = in.readInt();
        child = in.readInt();
        infant = in.readInt();

        compartment = in.readByte() != 0;
        type = in.readString();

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

    public String getDepartureGo() {
        return departureGo;
    }

    public void setDepartureGo(String departureGo) {
        this.departureGo = departureGo;
    }

    public String getDepartureGoPersian() {
        return departureGoPersian;
    }

    public void setDepartureGoPersian(String departureGoPersian) {
        this.departureGoPersian = departureGoPersian;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDestinationPersian() {
        return destinationPersian;
    }

    public void setDestinationPersian(String destinationPersian) {
        this.destinationPersian = destinationPersian;
    }

    public String getInboundDate() {
        return inboundDate;
    }

    public void setInboundDate(String inboundDate) {
        this.inboundDate = inboundDate;
    }

    public String getInboundDatePersian() {
        return inboundDatePersian;
    }

    public void setInboundDatePersian(String inboundDatePersian) {
        this.inboundDatePersian = inboundDatePersian;
    }

    public int getInfant() {
        return infant;
    }

    public void setInfant(int infant) {
        this.infant = infant;
    }

    /**
     * Adds the three counts and returns the sum as a string; for example, 2 adults, 1 child and 0
     * infants give "3". An int overflow wraps around instead of throwing.
     */
    public String getPassengerCount() {
        try {
            int sum = adult + child + infant;
            return String.valueOf(sum);
        } catch (Exception ex) {
        }
        return "0";
    }

    public boolean isCompartment() {
        return compartment;
    }

    public void setCompartment(boolean compartment) {
        this.compartment = compartment;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourcePersian() {
        return sourcePersian;
    }

    public void setSourcePersian(String sourcePersian) {
        this.sourcePersian = sourcePersian;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order differs from the field declaration order; it is the parcel constructor's
     * order that must be matched.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
        dest.writeString(sourcePersian);
        dest.writeString(destination);
        dest.writeString(destinationPersian);
        dest.writeString(departureGo);
        dest.writeString(departureGoPersian);
        dest.writeString(inboundDate);
        dest.writeString(inboundDatePersian);
        dest.writeInt(adult);
        dest.writeInt(child);
        dest.writeInt(infant);
        dest.writeByte((byte) (compartment ? 1 : 0));
        dest.writeString(type);
    }
}
