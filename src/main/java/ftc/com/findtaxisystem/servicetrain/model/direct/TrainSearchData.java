package ftc.com.findtaxisystem.servicetrain.model.direct;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import n8.c_2;

/**
 * One train result row. It is parcelable and carries every field through writeToParcel and the
 * Parcel constructor.
 */
public class TrainSearchData extends ToStringClass implements Parcelable {

    @c_2("id")
    private int id;

    @c_2("from")
    private String from;

    @c_2("to")
    private String to;

    //تاریخ حرکت
    @c_2("MoveDate")
    private String MoveDate;
    // زمان مقصد رسیدن
    @c_2("TimeOfArrival")
    private String TimeOfArrival;
    @c_2("CircularPeriod")
    private long CircularPeriod;

    //کد درجه
    @c_2("Degree")
    private int Degree;
    @c_2("Capacity")
    private int Capacity;
    @c_2("CompartmentCapicity")
    private int CompartmentCapicity;
    //کد مسیر حرکت
    @c_2("PathCode")
    private int PathCode;
    //نام قطار
    @c_2("name")
    private String name;
    @c_2("CircularNumberSerial")
    private int CircularNumberSerial;
    //نوع واگن
    @c_2("WagonType")
    private int WagonType;
    // زمان حرکت
    @c_2("ExitTime")
    private String ExitTime;
    @c_2("TrainNumber")
    private int TrainNumber;

    @c_2("RateCode")
    private int RateCode;


    //قیمت
    @c_2("Cost")
    private long Cost;

    @c_2("HasAirConditioning")
    private boolean HasAirConditioning;

    @c_2("HasMedia")
    private boolean HasMedia;

    @c_2("WagonTypeClassTitle")
    private String WagonTypeClassTitle;

    @c_2("logo")
    private String logo;


    public TrainSearchData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, which is not declaration
     * order. Adding or moving a field means changing both methods together, or every later value
     * is read from the wrong place.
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
        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        HasAirConditioning = in.readByte() != 0;
        HasMedia = in.readByte() != 0;
        TimeOfArrival = in.readString();

        WagonTypeClassTitle = in.readString();
        logo = in.readString();
    }

    /**
     * Android uses this to rebuild instances, including the entries of the typed list in
     * TrainSearchResponse.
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
     * No file descriptors are written, so there are no special contents to report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract for the Parcel constructor above, so keep the two lists in
     * step. CircularPeriod and Cost are longs and take eight bytes each rather than four.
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
        // true is stored as 1 and false as 0.
        dest.writeByte((byte) (HasAirConditioning ? 1 : 0));
        dest.writeByte((byte) (HasMedia ? 1 : 0));
        dest.writeString(TimeOfArrival);
        dest.writeString(WagonTypeClassTitle);
        dest.writeString(logo);
    }
}
