/*
 * Holds one seller's offer for a domestic flight, mapped from JSON through Gson's SerializedName
 * keys and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must read and write the same fields in the same order, because a Parcel has no field
 * names. Each nullable Boolean is packed into one byte so that null survives the trip. A second
 * constructor builds an offer locally from a price and a discount. getPrice rebuilds the raw price
 * from FormatedPrice when Price is empty.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.PriceFormatter;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class FlightInfo implements Parcelable {


    /**
     * The four flags are Boolean objects, so a key missing from the JSON stays null, and the
     * parcel format keeps null as its own byte value.
     */
    @SerializedName("IsCancelAvail")
    private Boolean IsCancelAvail;

    @SerializedName("IsReturnMoney")
    private Boolean IsReturnMoney;

    @SerializedName("IsguarantyToNotCancel")
    private Boolean IsguarantyToNotCancel;

    @SerializedName("IsOnlineSupport")
    private Boolean IsOnlineSupport;

    /**
     * A primitive int, so a missing JSON key reads as 0.
     */
    @SerializedName("AirLineId")
    private int AirLineId;

    @SerializedName("AgencyName")
    private String AgencyName;

    @SerializedName("FlightNumber")
    private String FlightNumber;

    @SerializedName("AgencyLogo")
    private String AgencyLogo;

    @SerializedName("AgencySiteUrl")
    private String AgencySiteUrl;

    @SerializedName("AgencyAddress")
    private String AgencyAddress;

    /**
     * Price is the raw amount as text and FormatedPrice is its display form; getPrice derives the
     * first from the second when the first is empty.
     */
    @SerializedName("Price")
    private String Price;

    @SerializedName("FormatedPrice")
    private String FormatedPrice;

    @SerializedName("SourceLocationCode")
    private String SourceLocationCode;

    @SerializedName("DestinationLocationCode")
    private String DestinationLocationCode;

    @SerializedName("Source")
    private String Source;

    @SerializedName("Destination")
    private String Destination;

    @SerializedName("SiteId")
    private String SiteId;

    @SerializedName("DepartureTime")
    private String DepartureTime;

    @SerializedName("ArrivalTime")
    private String ArrivalTime;

    /**
     * The local constructor fills this list with exactly one entry; from JSON it holds whatever
     * the response contains.
     */
    @SerializedName("Quantity")
    private ArrayList<FlightInfoQuantity> Quantity;

    /**
     * Android finds this static field to rebuild instances from a Parcel; FlightItem passes it to
     * createTypedArrayList for its list of offers.
     */
    public static final Creator<FlightInfo> CREATOR = new Creator<FlightInfo>() {
        @Override
        public FlightInfo createFromParcel(Parcel in) {
            return new FlightInfo(in);
        }

        @Override
        public FlightInfo[] newArray(int size) {
            return new FlightInfo[size];
        }
    };

    /**
     * Gson uses this no-arg constructor and then assigns the JSON values, so fields absent from
     * the response keep their Java defaults.
     */
    public FlightInfo() {

    }

    /**
     * Reads IsReturnMoney first and IsCancelAvail second, which differs from the declaration order
     * but matches writeToParcel; changing one method without the other shifts every later field.
     */
    protected FlightInfo(Parcel in) {
        byte tmpIsReturnMoney = in.readByte();
        // Byte 0 restores null, 1 gives true, and any other value (2 as written) gives false.
        IsReturnMoney = tmpIsReturnMoney == 0 ? null : tmpIsReturnMoney == 1;
        byte tmpIsCancelAvail = in.readByte();
        IsCancelAvail = tmpIsCancelAvail == 0 ? null : tmpIsCancelAvail == 1;
        byte tmpIsguarantyToNotCancel = in.readByte();
        IsguarantyToNotCancel = tmpIsguarantyToNotCancel == 0 ? null : tmpIsguarantyToNotCancel == 1;
        byte tmpIsOnlineSupport = in.readByte();
        IsOnlineSupport = tmpIsOnlineSupport == 0 ? null : tmpIsOnlineSupport == 1;
        AirLineId = in.readInt();
        AgencyName = in.readString();
        FlightNumber = in.readString();
        AgencyLogo = in.readString();
        AgencySiteUrl = in.readString();
        AgencyAddress = in.readString();
        Price = in.readString();
        FormatedPrice = in.readString();
        SourceLocationCode = in.readString();
        DestinationLocationCode = in.readString();
        Source = in.readString();
        Destination = in.readString();
        SiteId = in.readString();
        DepartureTime = in.readString();
        ArrivalTime = in.readString();
        // Yields null when the writer stored a null list.
        Quantity = in.createTypedArrayList(FlightInfoQuantity.CREATOR);
    }

    /**
     * Builds an offer without JSON, setting only the agency fields, a one-entry quantity list and
     * the discounted price; every other field stays null, 0, or null for the flags.
     */
    public FlightInfo(String agencyName, String agencySiteUrl, String agencyLogo, int flightQuantity, double price, int discount) {
        this.AgencyName = agencyName;
        this.AgencySiteUrl = agencySiteUrl;
        this.AgencyLogo = agencyLogo;
        this.Quantity = new ArrayList<>();
        // The entry is built with an empty fare type, not null.
        Quantity.add(new FlightInfoQuantity(flightQuantity));

        // up to 10 the discount is a percentage, above that a fixed amount
        double discountValue;
        // Example: price 200000 with discount 10 takes off 10 percent, 20000, so Price becomes
        // "180000.0", since String.valueOf on a double keeps the decimal part.
        if (discount <= 10) {
            discountValue = (discount * price) / 100;
        } else {
            // Example: price 200000 with discount 15 subtracts 15 directly, giving "199985.0".
            discountValue = discount;
        }

        this.Price = String.valueOf(price - discountValue);
        // FormatedPrice is derived from the same text as Price, so the two describe one value.
        this.FormatedPrice = PriceFormatter.format(this.Price);
    }

    public String getAgencyAddress() {
        return AgencyAddress;
    }

    public String getAgencyLogo() {
        // A missing logo comes back as an empty string; the other string getters return null as
        // stored.
        return AgencyLogo == null ? "" : AgencyLogo;
    }

    public String getAgencyName() {
        return AgencyName;
    }

    public String getAgencySiteUrl() {
        return AgencySiteUrl;
    }

    public int getAirLineId() {
        return AirLineId;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public Boolean getCancelAvail() {
        return IsCancelAvail;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public String getDestination() {
        return Destination;
    }

    public String getDestinationLocationCode() {
        return DestinationLocationCode;
    }

    public String getFlightNumber() {
        return FlightNumber;
    }

    public String getFormatedPrice() {
        return FormatedPrice;
    }

    public Boolean getIsguarantyToNotCancel() {
        return IsguarantyToNotCancel;
    }

    public Boolean getOnlineSupport() {
        return IsOnlineSupport;
    }

    /**
     * Returns Price when it has text; otherwise it converts FormatedPrice back with
     * PriceFormatter.toRawPrice.
     */
    public String getPrice() {
        try {
            if (Price == null || Price.length() == 0) {
                return PriceFormatter.toRawPrice(FormatedPrice);
            } else {
                return this.Price;
            }
        } catch (Exception ex) {
            return this.Price;
        }
    }

    public ArrayList<FlightInfoQuantity> getQuantity() {
        return Quantity;
    }

    public Boolean getReturnMoney() {
        return IsReturnMoney;
    }

    public String getSiteId() {
        return SiteId;
    }

    public String getSource() {
        return Source;
    }

    public String getSourceLocationCode() {
        return SourceLocationCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each flag takes one byte: 0 for null, 1 for true, 2 for false, in the same order the
        // Parcel constructor reads them.
        parcel.writeByte((byte) (IsReturnMoney == null ? 0 : IsReturnMoney ? 1 : 2));
        parcel.writeByte((byte) (IsCancelAvail == null ? 0 : IsCancelAvail ? 1 : 2));
        parcel.writeByte((byte) (IsguarantyToNotCancel == null ? 0 : IsguarantyToNotCancel ? 1 : 2));
        parcel.writeByte((byte) (IsOnlineSupport == null ? 0 : IsOnlineSupport ? 1 : 2));
        parcel.writeInt(AirLineId);
        parcel.writeString(AgencyName);
        parcel.writeString(FlightNumber);
        parcel.writeString(AgencyLogo);
        parcel.writeString(AgencySiteUrl);
        parcel.writeString(AgencyAddress);
        parcel.writeString(Price);
        parcel.writeString(FormatedPrice);
        parcel.writeString(SourceLocationCode);
        parcel.writeString(DestinationLocationCode);
        parcel.writeString(Source);
        parcel.writeString(Destination);
        parcel.writeString(SiteId);
        parcel.writeString(DepartureTime);
        parcel.writeString(ArrivalTime);
        // Writes the count and then each entry without its class name, so the reader must supply
        // FlightInfoQuantity.CREATOR; a null list is written as a count of -1.
        parcel.writeTypedList(Quantity);
    }


}
