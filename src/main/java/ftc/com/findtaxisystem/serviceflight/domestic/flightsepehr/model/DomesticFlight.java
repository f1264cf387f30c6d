/*
 * Represents one domestic flight search result, filled by Gson from JSON and passed between
 * Android components as a Parcelable. Nested flight items, fare price lists and two departure-date
 * objects travel through their own CREATOR fields. The only field without a SerializedName,
 * comissions, is set through a setter and is carried in the parcel as well. The Parcel constructor
 * and writeToParcel must handle fields in exactly the same order and types, because a parcel
 * stores values with no names.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class DomesticFlight implements Parcelable {

    @SerializedName("FirstAdevrtisment")
    private String FirstAdevrtisment;

    @SerializedName("SecondAdevrtisment")
    private String SecondAdevrtisment;

    @SerializedName("LinkFirstAdevrtisment")
    private String LinkFirstAdevrtisment;

    @SerializedName("LinkSecondAdevrtisment")
    private String LinkSecondAdevrtisment;

    /**
     * IsAds and the two between-result flags are plain strings as received, not booleans, so
     * callers compare text.
     */
    @SerializedName("IsAds")
    private String IsAds;

    @SerializedName("IsFirstBetweenResultAds")
    private String IsFirstBetweenResultAds;

    @SerializedName("IsMobileBetweenResultAds")
    private String IsMobileBetweenResultAds;

    @SerializedName("AirLineId")
    private String AirLineId;

    @SerializedName("ServerName")
    private String ServerName;

    @SerializedName("FlightNumber")
    private String FlightNumber;

    @SerializedName("ToolTip")
    private String ToolTip;

    @SerializedName("DepartureDateTime")
    private String DepartureDateTime;

    @SerializedName("ArrivalDateTime")
    private String ArrivalDateTime;

    @SerializedName("SourceLocationCode")
    private String SourceLocationCode;

    @SerializedName("DestinationLocationCode")
    private String DestinationLocationCode;

    @SerializedName("AirLineTitle")
    private String AirLineTitle;

    @SerializedName("AirLineTitleEn")
    private String AirLineTitleEn;

    @SerializedName("AirLineIataCode")
    private String AirLineIataCode;

    @SerializedName("AirPlane")
    private String AirPlane;

    @SerializedName("Destination")
    private String Destination;

    @SerializedName("Source")
    private String Source;

    @SerializedName("Description")
    private String Description;

    @SerializedName("AirLineImage")
    private String AirLineImage;

    @SerializedName("RPH")
    private String RPH;

    @SerializedName("DepartureTime")
    private String DepartureTime;

    @SerializedName("ArrivalTime")
    private String ArrivalTime;

    @SerializedName("MarketingCabinRph")
    private String MarketingCabinRph;

    @SerializedName("Price")
    private String Price;

    @SerializedName("FormatedPrice")
    private String FormatedPrice;

    @SerializedName("DepartureAirportPersianName")
    private String DepartureAirportPersianName;

    @SerializedName("DepartureAirportEnglishName")
    private String DepartureAirportEnglishName;

    @SerializedName("ArrivalAirportPersianName")
    private String ArrivalAirportPersianName;

    @SerializedName("ArrivalAirportEnglishName")
    private String ArrivalAirportEnglishName;

    /**
     * StopCount is a primitive int, so a missing JSON value leaves 0, which cannot be told apart
     * from a real count of zero.
     */
    @SerializedName("StopCount")
    private int StopCount;

    /**
     * The field name is lowercase, but the annotation maps it to the FlightItems key. It is null
     * when the JSON lacks that key.
     */
    @SerializedName("FlightItems")
    private ArrayList<FlightItem> flightItems;

    @SerializedName("PriceList")
    private ArrayList<DomesticFlightPriceList> PriceList;

    /**
     * The Jalali and Gregorian departure dates are separate nested objects, each of which is
     * itself Parcelable.
     */
    @SerializedName("JalaliDepartureDate")
    private FlightJalaliDepartureDate JalaliDepartureDate;

    @SerializedName("GregorianDepartureDate")
    private FlightGregorianDepartureDate GregorianDepartureDate;

    /**
     * Starts at 0 and changes only through setComissions. Unlike the other fields it has no
     * SerializedName, and it is written as the final int of the parcel.
     */
    private int comissions = 0;

    /**
     * Reads values back in exactly the order writeToParcel wrote them: 33 strings, the stop count,
     * two typed lists, two parcelables, then comissions. Adding or moving a field means changing
     * both methods in step, otherwise every later value lands in the wrong field.
     */
    protected DomesticFlight(Parcel in) {
        FirstAdevrtisment = in.readString();
        SecondAdevrtisment = in.readString();
        LinkFirstAdevrtisment = in.readString();
        LinkSecondAdevrtisment = in.readString();
        IsAds = in.readString();
        IsFirstBetweenResultAds = in.readString();
        IsMobileBetweenResultAds = in.readString();
        AirLineId = in.readString();
        ServerName = in.readString();
        FlightNumber = in.readString();
        ToolTip = in.readString();
        DepartureDateTime = in.readString();
        ArrivalDateTime = in.readString();
        SourceLocationCode = in.readString();
        DestinationLocationCode = in.readString();
        AirLineTitle = in.readString();
        AirLineTitleEn = in.readString();
        AirLineIataCode = in.readString();
        AirPlane = in.readString();
        Destination = in.readString();
        Source = in.readString();
        Description = in.readString();
        AirLineImage = in.readString();
        RPH = in.readString();
        DepartureTime = in.readString();
        ArrivalTime = in.readString();
        MarketingCabinRph = in.readString();
        Price = in.readString();
        FormatedPrice = in.readString();
        DepartureAirportPersianName = in.readString();
        DepartureAirportEnglishName = in.readString();
        ArrivalAirportPersianName = in.readString();
        ArrivalAirportEnglishName = in.readString();
        StopCount = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given a null list, so a
        // missing item or price list stays null after the round trip rather than becoming empty.
        flightItems = in.createTypedArrayList(FlightItem.CREATOR);
        PriceList = in.createTypedArrayList(DomesticFlightPriceList.CREATOR);
        // Passing the concrete type's class loader lets readParcelable locate that class's
        // CREATOR. A null written by writeParcelable reads back as null.
        JalaliDepartureDate = in.readParcelable(FlightJalaliDepartureDate.class.getClassLoader());
        GregorianDepartureDate = in.readParcelable(FlightGregorianDepartureDate.class.getClassLoader());
        comissions = in.readInt();
    }

    /**
     * No-arg constructor for building an instance without a parcel, as Gson does when it finds
     * one. All reference fields start null and comissions starts at 0.
     */
    public DomesticFlight() {
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel,
     * including inside lists and arrays. newArray only allocates an empty typed array.
     */
    public static final Creator<DomesticFlight> CREATOR = new Creator<DomesticFlight>() {
        @Override
        public DomesticFlight createFromParcel(Parcel in) {
            return new DomesticFlight(in);
        }

        @Override
        public DomesticFlight[] newArray(int size) {
            return new DomesticFlight[size];
        }
    };

    public String getAirLineIataCode() {
        return AirLineIataCode;
    }

    public String getAirLineId() {
        return AirLineId;
    }

    public String getAirLineImage() {
        return AirLineImage;
    }

    public String getAirLineTitle() {
        return AirLineTitle;
    }

    public String getAirLineTitleEn() {
        return AirLineTitleEn;
    }

    public String getAirPlane() {
        return AirPlane;
    }

    public String getArrivalAirportEnglishName() {
        return ArrivalAirportEnglishName;
    }

    public String getArrivalAirportPersianName() {
        return ArrivalAirportPersianName;
    }

    public String getArrivalDateTime() {
        return ArrivalDateTime;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    /**
     * Returns the locally held commission value, which is 0 until setComissions is called.
     */
    public int getComissions() {
        return comissions;
    }

    public String getDepartureAirportEnglishName() {
        return DepartureAirportEnglishName;
    }

    public String getDepartureAirportPersianName() {
        return DepartureAirportPersianName;
    }

    public String getDepartureDateTime() {
        return DepartureDateTime;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public String getDescription() {
        return Description;
    }

    public String getDestination() {
        return Destination;
    }

    public String getDestinationLocationCode() {
        return DestinationLocationCode;
    }

    public String getFirstAdevrtisment() {
        return FirstAdevrtisment;
    }

    /**
     * Returns the field itself, not a copy, so a caller that changes the list changes this flight.
     */
    public ArrayList<FlightItem> getFlightItems() {
        return flightItems;
    }

    public String getFlightNumber() {
        return FlightNumber;
    }

    public String getFormatedPrice() {
        return FormatedPrice;
    }

    public FlightGregorianDepartureDate getGregorianDepartureDate() {
        return GregorianDepartureDate;
    }

    public String getIsAds() {
        return IsAds;
    }

    public String getIsFirstBetweenResultAds() {
        return IsFirstBetweenResultAds;
    }

    public String getIsMobileBetweenResultAds() {
        return IsMobileBetweenResultAds;
    }

    public FlightJalaliDepartureDate getJalaliDepartureDate() {
        return JalaliDepartureDate;
    }

    public String getLinkFirstAdevrtisment() {
        return LinkFirstAdevrtisment;
    }

    public String getLinkSecondAdevrtisment() {
        return LinkSecondAdevrtisment;
    }

    public String getMarketingCabinRph() {
        return MarketingCabinRph;
    }

    /**
     * Price and FormatedPrice are both raw JSON strings, and nothing here converts Price to a
     * number.
     */
    public String getPrice() {
        return Price;
    }

    /**
     * Returns the field itself, so the fare options can be changed through this reference. It is
     * null when the JSON lacked PriceList.
     */
    public ArrayList<DomesticFlightPriceList> getPriceList() {
        return PriceList;
    }

    public String getRPH() {
        return RPH;
    }

    public String getSecondAdevrtisment() {
        return SecondAdevrtisment;
    }

    public String getServerName() {
        return ServerName;
    }

    public String getSource() {
        return Source;
    }

    public String getSourceLocationCode() {
        return SourceLocationCode;
    }

    public int getStopCount() {
        return StopCount;
    }

    public String getToolTip() {
        return ToolTip;
    }

    /**
     * Only setter in the class, so comissions is the one value that can change after Gson or the
     * parcel has built the object.
     */
    public void setComissions(int comissions) {
        this.comissions = comissions;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FirstAdevrtisment);
        dest.writeString(SecondAdevrtisment);
        dest.writeString(LinkFirstAdevrtisment);
        dest.writeString(LinkSecondAdevrtisment);
        dest.writeString(IsAds);
        dest.writeString(IsFirstBetweenResultAds);
        dest.writeString(IsMobileBetweenResultAds);
        dest.writeString(AirLineId);
        dest.writeString(ServerName);
        dest.writeString(FlightNumber);
        dest.writeString(ToolTip);
        dest.writeString(DepartureDateTime);
        dest.writeString(ArrivalDateTime);
        dest.writeString(SourceLocationCode);
        dest.writeString(DestinationLocationCode);
        dest.writeString(AirLineTitle);
        dest.writeString(AirLineTitleEn);
        dest.writeString(AirLineIataCode);
        dest.writeString(AirPlane);
        dest.writeString(Destination);
        dest.writeString(Source);
        dest.writeString(Description);
        dest.writeString(AirLineImage);
        dest.writeString(RPH);
        dest.writeString(DepartureTime);
        dest.writeString(ArrivalTime);
        dest.writeString(MarketingCabinRph);
        dest.writeString(Price);
        dest.writeString(FormatedPrice);
        dest.writeString(DepartureAirportPersianName);
        dest.writeString(DepartureAirportEnglishName);
        dest.writeString(ArrivalAirportPersianName);
        dest.writeString(ArrivalAirportEnglishName);
        dest.writeInt(StopCount);
        // writeTypedList writes a length and then each element through its own writeToParcel. For
        // a null list it writes a marker that the reader turns back into null.
        dest.writeTypedList(flightItems);
        dest.writeTypedList(PriceList);
        dest.writeParcelable(JalaliDepartureDate, flags);
        dest.writeParcelable(GregorianDepartureDate, flags);
        // comissions goes last, matching the final readInt in the Parcel constructor.
        dest.writeInt(comissions);
    }
}
