/*
 * Holds one train offer as Gson decodes it from the JSON keys named in the @SerializedName
 * annotations, and lets it travel between Android components as a Parcelable. Gson fills the
 * fields through the no-argument constructor. CREATOR rebuilds a copy through the Parcel
 * constructor, which must read values in exactly the sequence writeToParcel writes them. Each
 * nullable Boolean flag is packed into one byte, so null survives the round trip alongside true
 * and false.
 */
package ftc.com.findtaxisystem.servicetrain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson matches JSON keys by the annotation values, including their case. A Java field can be
 * renamed freely, but changing an annotation value stops that key from being decoded.
 */
public class TrainResponseItem implements Parcelable {
    @SerializedName("ID")
    private String ID;
    @SerializedName("From")
    private String From;
    @SerializedName("To")
    private String To;
    @SerializedName("FromName")
    private String FromName;
    @SerializedName("ToName")
    private String ToName;
    @SerializedName("TrainNumber")
    private String TrainNumber;
    @SerializedName("Price")
    private String Price;
    @SerializedName("DepartureTime")
    private String DepartureTime;
    @SerializedName("ArrivalTime")
    private String ArrivalTime;
    @SerializedName("Capacity")
    private String Capacity;
    @SerializedName("WagonName")
    private String WagonName;
    /**
     * This is a boxed Boolean rather than boolean, so a missing JSON key stays null instead of
     * turning into false. The parcel code keeps that third state.
     */
    @SerializedName("AirConditioning")
    private Boolean AirConditioning;
    @SerializedName("Media")
    private String Media;
    @SerializedName("IsCompartment")
    private Boolean IsCompartment;
    @SerializedName("CompartmentCapacity")
    private String CompartmentCapacity;
    @SerializedName("Provider")
    private String Provider;
    @SerializedName("ProviderName")
    private String ProviderName;
    @SerializedName("Discount")
    private String Discount;
    @SerializedName("CorporationID")
    private String CorporationID;
    @SerializedName("CorporationName")
    private String CorporationName;
    @SerializedName("OptionalServices")
    private String OptionalServices;
    @SerializedName("WagonID")
    private String WagonID;
    @SerializedName("TrainID")
    private String TrainID;
    @SerializedName("CapacityString")
    private String CapacityString;
    @SerializedName("Special")
    private Boolean Special;
    @SerializedName("Weekday")
    private String Weekday;
    @SerializedName("DateString")
    private String DateString;
    @SerializedName("ArrivalDateString")
    private String ArrivalDateString;
    @SerializedName("HasHotel")
    private Boolean HasHotel;
    @SerializedName("FromCache")
    private Boolean FromCache;

    /**
     * Parcel stores no field names, so values come back purely by position. Adding, removing or
     * moving a read on one side only shifts every later value into the wrong field.
     */
    protected TrainResponseItem(Parcel in) {
        ID = in.readString();
        From = in.readString();
        To = in.readString();
        FromName = in.readString();
        ToName = in.readString();
        TrainNumber = in.readString();
        Price = in.readString();
        DepartureTime = in.readString();
        ArrivalTime = in.readString();
        Capacity = in.readString();
        WagonName = in.readString();
        // Byte 0 restores null, 1 restores true, and any other value restores false. For example,
        // a false flag is written as 2, which is not 0 and not 1, so it reads back as false.
        byte tmpAirConditioning = in.readByte();
        AirConditioning = tmpAirConditioning == 0 ? null : tmpAirConditioning == 1;
        Media = in.readString();
        byte tmpIsCompartment = in.readByte();
        IsCompartment = tmpIsCompartment == 0 ? null : tmpIsCompartment == 1;
        CompartmentCapacity = in.readString();
        Provider = in.readString();
        ProviderName = in.readString();
        Discount = in.readString();
        CorporationID = in.readString();
        CorporationName = in.readString();
        OptionalServices = in.readString();
        WagonID = in.readString();
        TrainID = in.readString();
        CapacityString = in.readString();
        byte tmpSpecial = in.readByte();
        Special = tmpSpecial == 0 ? null : tmpSpecial == 1;
        Weekday = in.readString();
        DateString = in.readString();
        ArrivalDateString = in.readString();
        byte tmpHasHotel = in.readByte();
        HasHotel = tmpHasHotel == 0 ? null : tmpHasHotel == 1;
        byte tmpFromCache = in.readByte();
        FromCache = tmpFromCache == 0 ? null : tmpFromCache == 1;
    }

    public TrainResponseItem() {
    }

    public String getID() {
        return ID;
    }

    public String getFrom() {
        return From;
    }

    public String getTo() {
        return To;
    }

    public String getFromName() {
        return FromName;
    }

    public String getToName() {
        return ToName;
    }

    public String getTrainNumber() {
        return TrainNumber;
    }

    public String getPrice() {
        return Price;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public String getCapacity() {
        return Capacity;
    }

    public String getWagonName() {
        return WagonName;
    }

    public Boolean getAirConditioning() {
        return AirConditioning;
    }

    public String getMedia() {
        return Media;
    }

    /**
     * Returns the IsCompartment flag. It is null when the JSON lacked that key or the parcel
     * carried byte 0.
     */
    public Boolean getCompartment() {
        return IsCompartment;
    }

    public String getCompartmentCapacity() {
        return CompartmentCapacity;
    }

    public String getProvider() {
        return Provider;
    }

    public String getProviderName() {
        return ProviderName;
    }

    public String getDiscount() {
        return Discount;
    }

    public String getCorporationID() {
        return CorporationID;
    }

    public String getCorporationName() {
        return CorporationName;
    }

    public String getOptionalServices() {
        return OptionalServices;
    }

    public String getWagonID() {
        return WagonID;
    }

    /**
     * Android finds this static field by name to unparcel instances. newArray only allocates an
     * array of the requested size, filled with nulls.
     */
    public static final Creator<TrainResponseItem> CREATOR = new Creator<TrainResponseItem>() {
        @Override
        public TrainResponseItem createFromParcel(Parcel in) {
            return new TrainResponseItem(in);
        }

        @Override
        public TrainResponseItem[] newArray(int size) {
            return new TrainResponseItem[size];
        }
    };

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field is written, including those this class gives no getter, in the order the Parcel
     * constructor reads them. flags is not consulted because each value is a String or a single
     * byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(From);
        dest.writeString(To);
        dest.writeString(FromName);
        dest.writeString(ToName);
        dest.writeString(TrainNumber);
        dest.writeString(Price);
        dest.writeString(DepartureTime);
        dest.writeString(ArrivalTime);
        dest.writeString(Capacity);
        dest.writeString(WagonName);
        // This is the tri-state encoding: null becomes 0, true becomes 1 and false becomes 2,
        // matching the reads in the Parcel constructor.
        dest.writeByte((byte) (AirConditioning == null ? 0 : AirConditioning ? 1 : 2));
        dest.writeString(Media);
        dest.writeByte((byte) (IsCompartment == null ? 0 : IsCompartment ? 1 : 2));
        dest.writeString(CompartmentCapacity);
        dest.writeString(Provider);
        dest.writeString(ProviderName);
        dest.writeString(Discount);
        dest.writeString(CorporationID);
        dest.writeString(CorporationName);
        dest.writeString(OptionalServices);
        dest.writeString(WagonID);
        dest.writeString(TrainID);
        dest.writeString(CapacityString);
        dest.writeByte((byte) (Special == null ? 0 : Special ? 1 : 2));
        dest.writeString(Weekday);
        dest.writeString(DateString);
        dest.writeString(ArrivalDateString);
        dest.writeByte((byte) (HasHotel == null ? 0 : HasHotel ? 1 : 2));
        dest.writeByte((byte) (FromCache == null ? 0 : FromCache ? 1 : 2));
    }

}
