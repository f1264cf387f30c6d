/*
 * Holds one train and wagon offer that Gson decodes from JSON, and makes it Parcelable so it can
 * pass between Android components. Gson fills the private fields through their serialized names,
 * the getters expose them, and two capacity getters turn numeric text into ints. The Parcel
 * constructor and writeToParcel form a pair that must read and write the same fields in the same
 * order. Each of the three nullable flags is packed into one byte, and CREATOR rebuilds instances
 * through that constructor.
 */
package ftc.com.findtaxisystem.servicetrain.model.fadak;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FadakTrainResponseItem implements Parcelable {

    /**
     * Every field except the three flags is a String holding the JSON text as received, even
     * numbers and times, so any parsing is left to getters or callers. A key missing from the JSON
     * leaves its field null.
     */
    @SerializedName("SelectionHint")
    private String SelectionHint;
    @SerializedName("WagonName")
    private String WagonName;
    @SerializedName("CircularNumberSerial")
    private String CircularNumberSerial;
    @SerializedName("RateCode")
    private String RateCode;
    @SerializedName("PathCode")
    private String PathCode;
    @SerializedName("WagonType")
    private String WagonType;
    @SerializedName("TrainNumber")
    private String TrainNumber;
    @SerializedName("CircularPeriod")
    private String CircularPeriod;
    @SerializedName("ExitTime")
    private String ExitTime;
    @SerializedName("MoveDate")
    private String MoveDate;
    /**
     * Boxed Boolean rather than boolean, so a flag missing from the JSON stays null and can be
     * told apart from false. The same holds for the two flags below.
     */
    @SerializedName("IsCompartment")
    private Boolean IsCompartment;
    @SerializedName("CompartmentCapicity")
    private String CompartmentCapicity;
    @SerializedName("Degree")
    private String Degree;
    @SerializedName("Capacity")
    private String Capacity;
    @SerializedName("Cost")
    private String Cost;
    @SerializedName("CountingAll")
    private String CountingAll;
    @SerializedName("HasAirConditioning")
    private Boolean HasAirConditioning;
    @SerializedName("HasMedia")
    private Boolean HasMedia;
    @SerializedName("FullPrice")
    private String FullPrice;
    @SerializedName("TimeOfArrival")
    private String TimeOfArrival;
    @SerializedName("RetStatus")
    private String RetStatus;
    @SerializedName("DisabledReason")
    private String DisabledReason;
    @SerializedName("SoldCount")
    private String SoldCount;
    @SerializedName("RationCode")
    private String RationCode;
    @SerializedName("MinutesToExitDateTime")
    private String MinutesToExitDateTime;
    @SerializedName("ExitDateTime")
    private String ExitDateTime;


    /**
     * Gson can build instances through this no-argument constructor before it sets the fields by
     * reflection.
     */
    public FadakTrainResponseItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so one swapped or skipped read shifts every later value into the wrong field.
     */
    protected FadakTrainResponseItem(Parcel in) {
        SelectionHint = in.readString();
        WagonName = in.readString();
        CircularNumberSerial = in.readString();
        RateCode = in.readString();
        PathCode = in.readString();
        WagonType = in.readString();
        TrainNumber = in.readString();
        CircularPeriod = in.readString();
        ExitTime = in.readString();
        MoveDate = in.readString();
        // Nullable booleans are stored as 0 = null, 1 = true, 2 = false
        byte IsCompartmentVal = in.readByte();
        // Any nonzero byte other than 1 also decodes as FALSE, not only 2.
        IsCompartment = IsCompartmentVal == 0x00 ? null : Boolean.valueOf(IsCompartmentVal == 0x01);
        CompartmentCapicity = in.readString();
        Degree = in.readString();
        Capacity = in.readString();
        Cost = in.readString();
        CountingAll = in.readString();
        byte HasAirConditioningVal = in.readByte();
        HasAirConditioning = HasAirConditioningVal == 0x00 ? null : Boolean.valueOf(HasAirConditioningVal == 0x01);
        byte HasMediaVal = in.readByte();
        HasMedia = HasMediaVal == 0x00 ? null : Boolean.valueOf(HasMediaVal == 0x01);
        FullPrice = in.readString();
        TimeOfArrival = in.readString();
        RetStatus = in.readString();
        DisabledReason = in.readString();
        SoldCount = in.readString();
        RationCode = in.readString();
        MinutesToExitDateTime = in.readString();
        ExitDateTime = in.readString();
    }

    /**
     * Android calls this to rebuild items from a Parcel through the protected constructor, and to
     * allocate typed arrays when unparcelling lists.
     */
    public static final Creator<FadakTrainResponseItem> CREATOR = new Creator<FadakTrainResponseItem>() {
        @Override
        public FadakTrainResponseItem createFromParcel(Parcel in) {
            return new FadakTrainResponseItem(in);
        }

        @Override
        public FadakTrainResponseItem[] newArray(int size) {
            return new FadakTrainResponseItem[size];
        }
    };

    /**
     * Parses through Float and truncates, so decimal text still yields a count: "12" gives 12,
     * "12.9" gives 12 and "-3.5" gives -3. Null, empty or non-numeric text throws inside the try
     * and comes back as 0, so 0 can mean either no seats or unreadable data.
     */
    public int getCapacity() {
        try {
            return Float.valueOf(Capacity).intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    public String getCircularNumberSerial() {
        return CircularNumberSerial;
    }

    public String getCircularPeriod() {
        return CircularPeriod;
    }

    /**
     * Returns the boxed flag as stored, so it may be null, and unboxing it directly in a condition
     * would throw NullPointerException.
     */
    public Boolean getCompartment() {
        return IsCompartment;
    }

    /**
     * Uses the same parsing as getCapacity: "4.0" gives 4, and null or unparseable text gives 0.
     */
    public int getCompartmentCapicity() {
        try {
            return Float.valueOf(CompartmentCapicity).intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Cost is returned as the original text, with no numeric parsing or formatting.
     */
    public String getCost() {
        return Cost;
    }

    public String getCountingAll() {
        return CountingAll;
    }

    public String getDegree() {
        return Degree;
    }

    public String getDisabledReason() {
        return DisabledReason;
    }

    public String getExitDateTime() {
        return ExitDateTime;
    }

    public String getExitTime() {
        return ExitTime;
    }

    public String getFullPrice() {
        return FullPrice;
    }

    public Boolean getHasAirConditioning() {
        return HasAirConditioning;
    }

    public Boolean getHasMedia() {
        return HasMedia;
    }

    public String getMinutesToExitDateTime() {
        return MinutesToExitDateTime;
    }

    public String getMoveDate() {
        return MoveDate;
    }

    public String getPathCode() {
        return PathCode;
    }

    public String getRateCode() {
        return RateCode;
    }

    public String getRationCode() {
        return RationCode;
    }

    public String getRetStatus() {
        return RetStatus;
    }

    public String getSelectionHint() {
        return SelectionHint;
    }

    public String getSoldCount() {
        return SoldCount;
    }

    public String getTimeOfArrival() {
        return TimeOfArrival;
    }

    public String getTrainNumber() {
        return TrainNumber;
    }

    public String getWagonName() {
        return WagonName;
    }

    public String getWagonType() {
        return WagonType;
    }

    /**
     * Returns 0 because the item writes only strings and bytes and holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the same order the Parcel constructor reads them. Adding a field means
     * inserting it at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(SelectionHint);
        parcel.writeString(WagonName);
        parcel.writeString(CircularNumberSerial);
        parcel.writeString(RateCode);
        parcel.writeString(PathCode);
        parcel.writeString(WagonType);
        parcel.writeString(TrainNumber);
        parcel.writeString(CircularPeriod);
        parcel.writeString(ExitTime);
        parcel.writeString(MoveDate);
        // The nested ternary tests for null first, so unboxing in the second test never meets a
        // null Boolean.
        parcel.writeByte((byte) (IsCompartment == null ? 0x00 : IsCompartment ? 0x01 : 0x02));
        parcel.writeString(CompartmentCapicity);
        parcel.writeString(Degree);
        parcel.writeString(Capacity);
        parcel.writeString(Cost);
        parcel.writeString(CountingAll);
        parcel.writeByte((byte) (HasAirConditioning == null ? 0x00 : HasAirConditioning ? 0x01 : 0x02));
        parcel.writeByte((byte) (HasMedia == null ? 0x00 : HasMedia ? 0x01 : 0x02));
        parcel.writeString(FullPrice);
        parcel.writeString(TimeOfArrival);
        parcel.writeString(RetStatus);
        parcel.writeString(DisabledReason);
        parcel.writeString(SoldCount);
        parcel.writeString(RationCode);
        parcel.writeString(MinutesToExitDateTime);
        parcel.writeString(ExitDateTime);
    }
}
