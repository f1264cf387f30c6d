/*
 * One bus trip from a search result, filled by Gson from the JSON key on each field and passed
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in exactly that order.
 * Adding, removing or moving a field therefore means changing both methods together. Every value
 * is kept as a string except the VIP flag, which is a nullable Boolean that the parcel code packs
 * into a single byte.
 */
package ftc.com.findtaxisystem.servicebus.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BusResponseItem implements Parcelable {

    @SerializedName("ID")
    private String ID;

    /**
     * The field is boxed, so a missing "IsVip" key stays null instead of becoming false.
     */
    @SerializedName("IsVip")
    private Boolean IsVip;

    @SerializedName("BusType")
    private String BusType;

    /**
     * Price, seat count and discount stay as the strings received; any arithmetic needs the caller
     * to parse them first.
     */
    @SerializedName("Price")
    private String Price;

    @SerializedName("MidwayCity")
    private String MidwayCity;

    @SerializedName("MidwayCityCode")
    private String MidwayCityCode;

    @SerializedName("CompanyCode")
    private String CompanyCode;

    @SerializedName("OriginTerminalName")
    private String OriginTerminalName;

    @SerializedName("OriginTerminalPersianName")
    private String OriginTerminalPersianName;

    @SerializedName("OriginTerminalCode")
    private String OriginTerminalCode;

    @SerializedName("DestinationTerminalPersianName")
    private String DestinationTerminalPersianName;

    @SerializedName("DestinationTerminalName")
    private String DestinationTerminalName;

    @SerializedName("DestinationTerminalCode")
    private String DestinationTerminalCode;

    @SerializedName("CompanyName")
    private String CompanyName;

    @SerializedName("CompanyPersianName")
    private String CompanyPersianName;

    @SerializedName("DepartureTime")
    private String DepartureTime;

    @SerializedName("DepartureDate")
    private String DepartureDate;

    @SerializedName("Description")
    private String Description;

    @SerializedName("BriefDescription")
    private String BriefDescription;

    @SerializedName("DestinationCode")
    private String DestinationCode;

    @SerializedName("AvailableSeatCount")
    private String AvailableSeatCount;

    @SerializedName("DiscountPercentage")
    private String DiscountPercentage;

    @SerializedName("CompanyLogo")
    private String CompanyLogo;

    @SerializedName("Status")
    private String Status;

    /**
     * Gson can build an instance through this constructor, and every field starts null.
     */
    public BusResponseItem() {
    }

    /**
     * Reads in the same order that writeToParcel writes; a mismatch would shift every later string
     * into the wrong field.
     */
    protected BusResponseItem(Parcel in) {
        ID = in.readString();
        // 0 = null, 1 = true, 2 = false
        byte tmpIsVip = in.readByte();
        // Trace: byte 2 is neither 0 nor 1 and gives false, byte 1 gives true, and byte 0 gives
        // null.
        IsVip = tmpIsVip == 0 ? null : tmpIsVip == 1;
        // The strings resume right after the single VIP byte.
        BusType = in.readString();
        Price = in.readString();
        MidwayCity = in.readString();
        MidwayCityCode = in.readString();
        CompanyCode = in.readString();
        OriginTerminalName = in.readString();
        OriginTerminalPersianName = in.readString();
        OriginTerminalCode = in.readString();
        DestinationTerminalPersianName = in.readString();
        DestinationTerminalName = in.readString();
        DestinationTerminalCode = in.readString();
        CompanyName = in.readString();
        CompanyPersianName = in.readString();
        DepartureTime = in.readString();
        DepartureDate = in.readString();
        Description = in.readString();
        BriefDescription = in.readString();
        DestinationCode = in.readString();
        AvailableSeatCount = in.readString();
        DiscountPercentage = in.readString();
        CompanyLogo = in.readString();
        Status = in.readString();
    }

    /**
     * The Parcelable contract requires this; Android uses it to rebuild single items and typed
     * arrays from a parcel.
     */
    public static final Creator<BusResponseItem> CREATOR = new Creator<BusResponseItem>() {
        @Override
        public BusResponseItem createFromParcel(Parcel in) {
            return new BusResponseItem(in);
        }

        @Override
        public BusResponseItem[] newArray(int size) {
            // Every slot in the returned array starts null.
            return new BusResponseItem[size];
        }
    };

    public String getAvailableSeatCount() {
        return AvailableSeatCount;
    }

    public String getBriefDescription() {
        return BriefDescription;
    }

    public String getBusType() {
        return BusType;
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public String getCompanyLogo() {
        return CompanyLogo;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getCompanyPersianName() {
        return CompanyPersianName;
    }

    public String getDepartureDate() {
        return DepartureDate;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public String getDescription() {
        return Description;
    }

    public String getDestinationCode() {
        return DestinationCode;
    }

    public String getDestinationTerminalCode() {
        return DestinationTerminalCode;
    }

    public String getDestinationTerminalName() {
        return DestinationTerminalName;
    }

    public String getDestinationTerminalPersianName() {
        return DestinationTerminalPersianName;
    }

    public String getDiscountPercentage() {
        return DiscountPercentage;
    }

    public String getID() {
        return ID;
    }

    public String getMidwayCity() {
        return MidwayCity;
    }

    public String getMidwayCityCode() {
        return MidwayCityCode;
    }

    public String getOriginTerminalCode() {
        return OriginTerminalCode;
    }

    public String getOriginTerminalName() {
        return OriginTerminalName;
    }

    public String getOriginTerminalPersianName() {
        return OriginTerminalPersianName;
    }

    public String getPrice() {
        return Price;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * May return null when the flag was missing from the JSON or was parcelled as 0.
     */
    public Boolean getVip() {
        return IsVip;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        // One byte carries all three states because writeByte has no null; the constructor's
        // checks against 0 and 1 undo the packing.
        dest.writeByte((byte) (IsVip == null ? 0 : IsVip ? 1 : 2));
        dest.writeString(BusType);
        dest.writeString(Price);
        dest.writeString(MidwayCity);
        dest.writeString(MidwayCityCode);
        dest.writeString(CompanyCode);
        dest.writeString(OriginTerminalName);
        dest.writeString(OriginTerminalPersianName);
        dest.writeString(OriginTerminalCode);
        dest.writeString(DestinationTerminalPersianName);
        dest.writeString(DestinationTerminalName);
        dest.writeString(DestinationTerminalCode);
        dest.writeString(CompanyName);
        dest.writeString(CompanyPersianName);
        dest.writeString(DepartureTime);
        dest.writeString(DepartureDate);
        dest.writeString(Description);
        dest.writeString(BriefDescription);
        dest.writeString(DestinationCode);
        dest.writeString(AvailableSeatCount);
        dest.writeString(DiscountPercentage);
        dest.writeString(CompanyLogo);
        // Status is written last, so any new field added after it must also be read after Status
        // in the constructor.
        dest.writeString(Status);
    }

}   // end class
