/*
 * Describes one train offer in a search result. Gson fills the fields from the JSON keys named in
 * each @SerializedName, and Parcelable support lets an instance move between Android components.
 * Values are only read back through getters; apart from Gson and the Parcel constructor, nothing
 * sets them. The Parcel constructor and writeToParcel must handle the fields in exactly the same
 * order and with the same types, because a Parcel is read by position.
 */
package ftc.com.findtaxisystem.servicetrain.model.direct;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class TrainSearchData extends ToStringClass implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("from")
    private String from;

    @SerializedName("to")
    private String to;

    //تاریخ حرکت
    @SerializedName("MoveDate")
    private String MoveDate;
    // زمان مقصد رسیدن
    @SerializedName("TimeOfArrival")
    private String TimeOfArrival;
    /**
     * CircularPeriod is a long and goes through writeLong and readLong. Changing its type on only
     * one side would shift every later read.
     */
    @SerializedName("CircularPeriod")
    private long CircularPeriod;

    //کد درجه
    @SerializedName("Degree")
    private int Degree;
    @SerializedName("Capacity")
    private int Capacity;
    @SerializedName("CompartmentCapicity")
    private int CompartmentCapicity;
    //کد مسیر حرکت
    @SerializedName("PathCode")
    private int PathCode;
    //نام قطار
    @SerializedName("name")
    private String name;
    @SerializedName("CircularNumberSerial")
    private int CircularNumberSerial;
    //نوع واگن
    @SerializedName("WagonType")
    private int WagonType;
    // زمان حرکت
    @SerializedName("ExitTime")
    private String ExitTime;
    @SerializedName("TrainNumber")
    private int TrainNumber;

    @SerializedName("RateCode")
    private int RateCode;


    //قیمت
    @SerializedName("Cost")
    private long Cost;

    @SerializedName("HasAirConditioning")
    private boolean HasAirConditioning;

    @SerializedName("HasMedia")
    private boolean HasMedia;

    @SerializedName("WagonTypeClassTitle")
    private String WagonTypeClassTitle;

    @SerializedName("logo")
    private String logo;


    public TrainSearchData() {
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel. Reads are positional, so each
     * line must mirror the write at the same position. For example, the fifth read is
     * CircularNumberSerial because the fifth write is CircularNumberSerial.
     */
    protected TrainSearchData(Parcel in) {
        id = in.readInt();
        from = in.readString();
        to = in.readString();
        name = in.readString();
        CircularNumberSerial = in.readInt();

        RateCode = in.readInt();
        PathCode = in.readInt();
        WagonType = in.readInt();
        TrainNumber = in.readInt();
        CircularPeriod = in.readLong();
        ExitTime = in.readString();
        MoveDate = in.readString();
        CompartmentCapicity = in.readInt();
        Degree = in.readInt();
        Capacity = in.readInt();
        Cost = in.readLong();
        // Booleans travel as single bytes: writeToParcel stores 1 or 0, and any non-zero byte
        // reads back as true.
        HasAirConditioning = in.readByte() != 0;
        HasMedia = in.readByte() != 0;
        // The Parcel layout follows the read and write order here, not the declaration order.
        // TimeOfArrival is declared near the top but is read after the two flag bytes.
        TimeOfArrival = in.readString();

        WagonTypeClassTitle = in.readString();
        logo = in.readString();
    }

    /**
     * Android uses CREATOR to unmarshal instances and arrays, for example when TrainSearchResponse
     * passes it to createTypedArrayList. The field must stay public, static, final and named
     * CREATOR.
     */
    public static final Creator<TrainSearchData> CREATOR = new Creator<TrainSearchData>() {
        @Override
        public TrainSearchData createFromParcel(Parcel in) {
            return new TrainSearchData(in);
        }

        @Override
        public TrainSearchData[] newArray(int size) {
            return new TrainSearchData[size];
        }
    };

    public int getCapacity() {
        return Capacity;
    }

    public int getCircularNumberSerial() {
        return CircularNumberSerial;
    }

    public long getCircularPeriod() {
        return CircularPeriod;
    }

    public int getCompartmentCapicity() {
        return CompartmentCapicity;
    }

    public long getCost() {
        return Cost;
    }

    public int getDegree() {
        return Degree;
    }

    public String getExitTime() {
        return ExitTime;
    }

    public String getFrom() {
        return from;
    }

    public int getId() {
        return id;
    }

    public boolean isHasAirConditioning() {
        return HasAirConditioning;
    }

    public boolean isHasMedia() {
        return HasMedia;
    }

    public String getLogo() {
        return logo;
    }

    public String getMoveDate() {
        return MoveDate;
    }

    public String getName() {
        return name;
    }

    public int getPathCode() {
        return PathCode;
    }

    public int getRateCode() {
        return RateCode;
    }

    public String getTimeOfArrival() {
        return TimeOfArrival;
    }

    public String getTo() {
        return to;
    }

    public int getTrainNumber() {
        return TrainNumber;
    }

    public int getWagonType() {
        return WagonType;
    }

    public String getWagonTypeClassTitle() {
        return WagonTypeClassTitle;
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the order the Parcel constructor reads them. A new field must be added
     * here and at the matching position in the constructor, not on just one side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(name);
        dest.writeInt(CircularNumberSerial);

        dest.writeInt(RateCode);
        dest.writeInt(PathCode);
        dest.writeInt(WagonType);
        dest.writeInt(TrainNumber);
        dest.writeLong(CircularPeriod);
        dest.writeString(ExitTime);

        dest.writeString(MoveDate);
        dest.writeInt(CompartmentCapicity);
        dest.writeInt(Degree);
        dest.writeInt(Capacity);
        dest.writeLong(Cost);
        dest.writeByte((byte) (HasAirConditioning ? 1 : 0));
        dest.writeByte((byte) (HasMedia ? 1 : 0));
        dest.writeString(TimeOfArrival);
        dest.writeString(WagonTypeClassTitle);
        dest.writeString(logo);
    }
}
