package ftc.com.findtaxisystem.servicebus.model;

import android.os.Parcel;
import android.os.Parcelable;

import b.a.c.y.c_2;

/**
 * One trip, parcelable so it can be passed between Android components. Price, AvailableSeatCount
 * and DiscountPercentage are kept as strings, and no numeric parsing happens in this class.
 */
public class BusResponseItem implements Parcelable {

    @c_2("ID")
    private String ID;

    @c_2("IsVip")
    private Boolean IsVip;

    @c_2("BusType")
    private String BusType;

    @c_2("Price")
    private String Price;

    @c_2("MidwayCity")
    private String MidwayCity;

    @c_2("MidwayCityCode")
    private String MidwayCityCode;

    @c_2("CompanyCode")
    private String CompanyCode;

    @c_2("OriginTerminalName")
    private String OriginTerminalName;

    @c_2("OriginTerminalPersianName")
    private String OriginTerminalPersianName;

    @c_2("OriginTerminalCode")
    private String OriginTerminalCode;

    @c_2("DestinationTerminalPersianName")
    private String DestinationTerminalPersianName;

    @c_2("DestinationTerminalName")
    private String DestinationTerminalName;

    @c_2("DestinationTerminalCode")
    private String DestinationTerminalCode;

    @c_2("CompanyName")
    private String CompanyName;

    @c_2("CompanyPersianName")
    private String CompanyPersianName;

    @c_2("DepartureTime")
    private String DepartureTime;

    @c_2("DepartureDate")
    private String DepartureDate;

    @c_2("Description")
    private String Description;

    @c_2("BriefDescription")
    private String BriefDescription;

    @c_2("DestinationCode")
    private String DestinationCode;

    @c_2("AvailableSeatCount")
    private String AvailableSeatCount;

    @c_2("DiscountPercentage")
    private String DiscountPercentage;

    @c_2("CompanyLogo")
    private String CompanyLogo;

    @c_2("Status")
    private String Status;

    public BusResponseItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field in
     * only one place shifts every later value, so a trip would come back with its prices in the
     * wrong fields.
     */
    protected BusResponseItem(Parcel in) {
        ID = in.readString();
        // 0 = null, 1 = true, 2 = false
        byte tmpIsVip = in.readByte();
        IsVip = tmpIsVip == 0 ? null : tmpIsVip == 1;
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
     * Android looks this up by the exact name CREATOR. Renaming it or making it non-static breaks
     * unparcelling.
     */
    public static final Creator<BusResponseItem> CREATOR = new Creator<BusResponseItem>() {
        @Override
        public BusResponseItem createFromParcel(Parcel in) {
            return new BusResponseItem(in);
        }

        @Override
        public BusResponseItem[] newArray(int size) {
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
     * May return null when the flag was absent. Unboxing it directly into a boolean would throw.
     */
    public Boolean getVip() {
        return IsVip;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        // Three states, so a missing flag returns as null rather than false. For example, null
        // writes 0, true writes 1 and false writes 2.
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
        dest.writeString(Status);
    }

}   // end class
