/*
 * Describes one international flight offer as parsed from the search response: identifiers, fares
 * per passenger type, timing, stops, the airline and its legs. Most fields are final and have no
 * setter, and the only setter replaces returnFlightData. Several getters substitute a fallback
 * when the server value is missing, such as a placeholder arrive time or the second of two
 * airline-name or flight-number fields. The item can travel between Android components as a
 * Parcelable and can carry a nested item for the return flight.
 */
package ftc.com.findtaxisystem.serviceflight.international.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class InternationalFlightResponseDataItem implements Parcelable
{

    public static final int WENT = 1;
    public static final int WENT_AND_RETURN = 2;


    public String getAdultBaseFare ( )
    {
        return adultBaseFare;
    }

    public String getAdultPrice ( )
    {
        return adultPrice;
    }

    public String getAid ( )
    {
        return Aid;
    }

    public String getAirelineName ( )
    {
        return airelineName;
    }

    public String getAirline ( )
    {
        return airline;
    }

    /**
     * Prefers Airlinenames and falls back to airelineName when it is null or empty. The result can
     * be null only when airelineName is also null.
     */
    public String getAirlinenames ( )
    {
        if (Airlinenames == null || Airlinenames.length() == 0)
        {
            return airelineName;
        }
        else
        {
            return Airlinenames;
        }
    }

    /**
     * Returns "--:--" for a null or empty value or one that contains the text "null". For example,
     * "null:null" gives "--:--", while "14:30" comes back unchanged.
     */
    public String getArriveTime ( )
    {
        try
        {

            if (arriveTime == null || arriveTime.length() == 0 || arriveTime.contains("null"))
            {
                return "--:--";
            }
            else
            {
                return arriveTime;
            }
        }
        catch (Exception e)
        {
            return "--:--";
        }
    }

    public String getBaseFare ( )
    {
        return baseFare;
    }

    public String getBaseTax ( )
    {
        return baseTax;
    }

    public String getBuytype ( )
    {
        return buytype;
    }

    public String getChildBaseFare ( )
    {
        return childBaseFare;
    }

    public String getChildPrice ( )
    {
        return childPrice;
    }

    /**
     * Named with a trailing underscore because Object.getClass() is final and cannot be overridden
     * by a getter for the field Class.
     */
    public String getClass_ ( )
    {
        return Class;
    }

    public String getFlightName ( )
    {
        return flightName;
    }


    public String getFlightNumber ( )
    {
        return flightNumber;
    }

    public String getFlightTime ( )
    {
        return flightTime;
    }

    public String getFlightTimes ( )
    {
        return flightTimes;
    }

    public String getId ( )
    {
        return id;
    }

    public String getInfantBaseFare ( )
    {
        return infantBaseFare;
    }

    public String getInfantPrice ( )
    {
        return infantPrice;
    }

    /**
     * Parses stops as an int and returns 0 when parsing fails. "2" gives 2, while null, "" or
     * "one" make parseInt throw and yield 0.
     */
    public int getIntStops ( )
    {
        try
        {
            return Integer.parseInt(stops);
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    public ArrayList<InternationalFlightResponseDataItemLeg> getLegs ( )
    {
        return legs;
    }

    /**
     * Uses number_flight unless it is null or empty, and then falls back to flightNumber.
     */
    public String getNumber_flight ( )
    {
        if (number_flight == null || number_flight.length() == 0)
        {
            return flightNumber;
        }
        else
        {
            return number_flight;
        }
    }

    public String getPackageId ( )
    {
        return packageId;
    }

    public String getPricingType ( )
    {
        return pricingType;
    }

    public String getProviderKey ( )
    {
        return providerKey;
    }

    public String getRbd ( )
    {
        return Rbd;
    }

    public Boolean getReturnFlight ( )
    {
        return returnFlight;
    }

    public InternationalFlightResponseDataItem getReturnFlightData ( )
    {
        return returnFlightData;
    }

    public String getSearchId ( )
    {
        return searchId;
    }

    public ArrayList<String> getSegmentNames ( )
    {
        return segmentNames;
    }

    public String getStopDuration ( )
    {
        return stopDuration;
    }

    /**
     * Unlike getIntStops, this keeps the raw text and only replaces null with an empty string.
     */
    public String getStops ( )
    {
        if (stops == null)
        {
            return "";
        }
        return stops;
    }

    public String getSumWaiting ( )
    {
        return sumWaiting;
    }

    public String getTakeoffTime ( )
    {
        return takeoffTime;
    }

    public String getTime_flight ( )
    {
        return time_flight;
    }

    public String getTotalPrice ( )
    {
        return totalPrice;
    }

    public String getTotalPriceFinal ( )
    {
        return totalPriceFinal;
    }

    public Object getWaiting ( )
    {
        return waiting;
    }


    /**
     * These fields are final and are assigned only in the Parcel constructor. An item built from
     * JSON therefore gets its values through the deserializer setting fields reflectively.
     */
    @SerializedName("id")
    final private String id;

    @SerializedName("searchId")
    final private String searchId;

    @SerializedName("providerKey")
    final private String providerKey;

    @SerializedName("pricingType")
    final private String pricingType;

    @SerializedName("packageId")
    final private String packageId;

    @SerializedName("legs")
    final private ArrayList<InternationalFlightResponseDataItemLeg> legs;

    @SerializedName("returnFlight")
    final private Boolean returnFlight;

    @SerializedName("stops")
    final private String stops;

    @SerializedName("airline")
    final private String airline;

    @SerializedName("Class")
    final private String Class;

    @SerializedName("flightTime")
    final private String flightTime;

    @SerializedName("adultBaseFare")
    final private String adultBaseFare;

    @SerializedName("adultPrice")
    final private String adultPrice;

    @SerializedName("childBaseFare")
    final private String childBaseFare;

    @SerializedName("childPrice")
    final private String childPrice;

    @SerializedName("flightNumber")
    final private String flightNumber;

    @SerializedName("infantBaseFare")
    final private String infantBaseFare;

    @SerializedName("infantPrice")
    final private String infantPrice;

    @SerializedName("segmentNames")
    final private ArrayList<String> segmentNames;

    @SerializedName("baseFare")
    final private String baseFare;

    @SerializedName("totalPrice")
    final private String totalPrice;

    @SerializedName("baseTax")
    final private String baseTax;

    @SerializedName("buytype")
    final private String buytype;


    @SerializedName("sumWaiting")
    final private String sumWaiting;

    @SerializedName("Aid")
    final private String Aid;

    @SerializedName("takeoffTime")
    final private String takeoffTime;

    @SerializedName("time_flight")
    final private String time_flight;

    @SerializedName("number_flight")
    final private String number_flight;

    @SerializedName("Rbd")
    final private String Rbd;

    @SerializedName("Airlinenames")
    final private String Airlinenames;

    @SerializedName("flightTimes")
    final private String flightTimes;

    @SerializedName("totalPriceFinal")
    final private String totalPriceFinal;

    @SerializedName("arriveTime")
    final private String arriveTime;

    @SerializedName("airelineName")
    final private String airelineName;

    @SerializedName("flightName")
    final private String flightName;

    @SerializedName("stopDuration")
    final private String stopDuration;

    /**
     * Has no SerializedName, so a deserializer maps it by its field name. It is written last to
     * the parcel as a nested item, and that nested item can hold its own return item.
     */
    private InternationalFlightResponseDataItem returnFlightData;

    /**
     * Untyped and left out of the parcel: it is neither written nor read there, so a copy rebuilt
     * from a parcel has waiting null.
     */
    @SerializedName("waiting")
    private Object waiting;

    public void setReturnFlightData ( InternationalFlightResponseDataItem returnFlightData )
    {
        this.returnFlightData=returnFlightData;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Any field added, removed or
     * moved must change both methods the same way, or every later value is read from the wrong
     * position.
     */
    protected InternationalFlightResponseDataItem ( Parcel in )
    {
        id=in.readString();
        searchId=in.readString();
        providerKey=in.readString();
        pricingType=in.readString();
        packageId=in.readString();
        legs=in.createTypedArrayList(InternationalFlightResponseDataItemLeg.CREATOR);
        byte tmpReturnFlight=in.readByte();
        // Decodes the three-state byte from writeToParcel: 0 gives null, 1 gives true and 2 gives
        // false.
        returnFlight=tmpReturnFlight == 0 ? null : tmpReturnFlight == 1;
        stops=in.readString();
        airline=in.readString();
        Class=in.readString();
        flightTime=in.readString();
        adultBaseFare=in.readString();
        adultPrice=in.readString();
        childBaseFare=in.readString();
        childPrice=in.readString();
        flightNumber=in.readString();
        infantBaseFare=in.readString();
        infantPrice=in.readString();
        segmentNames=in.createStringArrayList();
        baseFare=in.readString();
        totalPrice=in.readString();
        baseTax=in.readString();
        buytype=in.readString();
        sumWaiting=in.readString();
        Aid=in.readString();
        takeoffTime=in.readString();
        time_flight=in.readString();
        number_flight=in.readString();
        Rbd=in.readString();
        Airlinenames=in.readString();
        flightTimes=in.readString();
        totalPriceFinal=in.readString();
        arriveTime=in.readString();
        airelineName=in.readString();
        flightName=in.readString();
        stopDuration=in.readString();
        // Uses this class's class loader to recreate the nested return item; a null written by
        // writeParcelable reads back as null.
        returnFlightData=in.readParcelable(InternationalFlightResponseDataItem.class.getClassLoader());
    }

    public static final Creator<InternationalFlightResponseDataItem> CREATOR=new Creator<InternationalFlightResponseDataItem>()
    {
        @Override
        public InternationalFlightResponseDataItem createFromParcel ( Parcel in )
        {
            return new InternationalFlightResponseDataItem(in);
        }

        @Override
        public InternationalFlightResponseDataItem[] newArray ( int size )
        {
            return new InternationalFlightResponseDataItem[size];
        }
    };

    @Override
    public int describeContents ( )
    {
        return 0;
    }

    /**
     * Writes legs as a typed list, so each leg uses its own parcel format, and writes segmentNames
     * as a string list. Both must match the create calls in the constructor.
     */
    @Override
    public void writeToParcel ( Parcel dest , int flags )
    {
        dest.writeString(id);
        dest.writeString(searchId);
        dest.writeString(providerKey);
        dest.writeString(pricingType);
        dest.writeString(packageId);
        dest.writeTypedList(legs);
        // Encodes the nullable Boolean as 0 for null, 1 for true and 2 for false, so that null
        // survives the round trip.
        dest.writeByte((byte) (returnFlight == null ? 0 : returnFlight?1:2));
        dest.writeString(stops);
        dest.writeString(airline);
        dest.writeString(Class);
        dest.writeString(flightTime);
        dest.writeString(adultBaseFare);
        dest.writeString(adultPrice);
        dest.writeString(childBaseFare);
        dest.writeString(childPrice);
        dest.writeString(flightNumber);
        dest.writeString(infantBaseFare);
        dest.writeString(infantPrice);
        dest.writeStringList(segmentNames);
        dest.writeString(baseFare);
        dest.writeString(totalPrice);
        dest.writeString(baseTax);
        dest.writeString(buytype);
        dest.writeString(sumWaiting);
        dest.writeString(Aid);
        dest.writeString(takeoffTime);
        dest.writeString(time_flight);
        dest.writeString(number_flight);
        dest.writeString(Rbd);
        dest.writeString(Airlinenames);
        dest.writeString(flightTimes);
        dest.writeString(totalPriceFinal);
        dest.writeString(arriveTime);
        dest.writeString(airelineName);
        dest.writeString(flightName);
        dest.writeString(stopDuration);
        dest.writeParcelable(returnFlightData,flags);
    }
}
