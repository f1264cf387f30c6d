/*
 * Describes an international flight search request and turns it into a query string for the
 * server. It reuses the route and departure fields of the domestic request and sets the flight
 * type to "2" in both constructors. It adds cabin type, trip type, passenger counts, a return date
 * and four extra type fields, with one-way, single-adult defaults. getS builds the query by hand
 * from codes and adds return-date parameters only when a return date is set, while toString builds
 * an encoded query with Persian city names and dates. Both end with the key parameter and fall
 * back to the superclass's toString on an exception.
 */
package ftc.com.findtaxisystem.serviceflight.international.model;

import android.net.Uri;

import ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model.DomesticRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class InternationalFlightRequest extends DomesticRequest
{
    /**
     * Trip type codes sent as TripType: "1" for one-way and "2" for a return trip.
     */
    public static final String TRIP_TYPE_WENT="1";//رفت
    public static final String TRIP_TYPE_WENT_RETURN="2";  //رفت و برگشت

    /**
     * Cabin type codes sent as CabinType; the empty string stands for all cabins.
     */
    public static final String CABIN_TYPE_ALL="";//All
    public static final String CABIN_TYPE_ECONOMY="1";//Eco
    public static final String CABIN_TYPE_PREMIUM_ECONOMY="2";//P.Eco
    public static final String CABIN_TYPE_BUSINESS="3";//Business
    public static final String CABIN_TYPE_PREMIUM_BUSINESS="4";//P.Business
    public static final String CABIN_TYPE_FIRST_CLASS="5";//First Class
    public static final String CABIN_TYPE_PREMIUM_FIRST_CLASS="6";//P.First Class

    public static final String TYPE2="4";
    public static final String TYPE4="2";
    /**
     * Sent unchanged as the final key parameter by both getS and toString, and replaceable through
     * setKey.
     */
    private String key="API_KEY_PLACEHOLDER";
    private String CabinType;
    private String TripType;
    private String Adult;
    private String Child;
    private String Infant;

    private String Type1;
    private String Type2;
    private String Type3;
    private String Type4;

    private String ReturnDate;
    private String ReturnDatePersian;

    /**
     * Passes the route to the domestic request, then overrides its type with "2" and applies the
     * defaults: all cabins, one-way, one adult, no children or infants, Type2 and Type4 "1", and
     * Type1 and Type3 empty. ReturnDate stays null, so getS leaves out the return parameters until
     * it is set.
     */
    public InternationalFlightRequest ( String source , String sourcePersian , String destination , String destinationPersian )
    {
        super(source, sourcePersian, destination, destinationPersian);
        super.setType("2");

        this.CabinType=CABIN_TYPE_ALL;
        this.TripType=TRIP_TYPE_WENT;
        this.Adult="1";//حداقل 1 نفر بزرگسال
        this.Child="0";
        this.Infant="0";

        this.Type1="";
        this.Type2="1";
        this.Type3="";
        this.Type4="1";
    }

    /**
     * Applies the same defaults as the route constructor and leaves the route fields to the
     * domestic request's no-argument constructor.
     */
    public InternationalFlightRequest ( )
    {
        super.setType("2");
        this.CabinType=CABIN_TYPE_ALL;
        this.TripType=TRIP_TYPE_WENT;
        this.Adult="1";//حداقل 1 نفر بزرگسال
        this.Child="0";
        this.Infant="0";

        this.Type1="";
        this.Type2="1";
        this.Type3="";
        this.Type4="1";
    }

    public String getAdult ( )
    {
        return Adult;
    }

    public String getCabinType ( )
    {
        return CabinType;
    }

    public String getChild ( )
    {
        return Child;
    }

    public String getInfant ( )
    {
        return Infant;
    }

    public String getKey ( )
    {
        return key;
    }

    public String getReturnDate ( )
    {
        return ReturnDate;
    }

    public String getReturnDatePersian ( )
    {
        return ReturnDatePersian;
    }

    /**
     * Concatenates name=value pairs with String.format. Each pair ends in "&" except the final
     * key, and no URL encoding is done, so a null getter appears as the text "null". Origin and
     * OriginCity both take the source code, and Destination and DestinationCity both take the
     * destination code. For example, source AAA, destination BBB, the defaults and no return date
     * give
     * "?Type=2&Origin=AAA&OriginCity=AAA&Destination=BBB&DestinationCity=BBB&DepartDate=…&CabinType=&Adult=1&Child=0&Infant=0&TripType=1&Type1=&Type2=1&Type3=&Type4=1&key=…".
     */
    public String getS ( )
    {
        try
        {
            String parameter=String.format("?Type=%s&",getType());
            parameter+=String.format("Origin=%s&",getSource());
            parameter+=String.format("OriginCity=%s&",getSource());

            parameter+=String.format("Destination=%s&",getDestination());
            parameter+=String.format("DestinationCity=%s&",getDestination());
            parameter+=String.format("DepartDate=%s&",getDepartureGo());

            // The three return parameters, including the Persian departure date as DepartDateS,
            // are added only for a non-empty return date. A null or empty ReturnDate yields a
            // one-way query.
            if (getReturnDate() != null && getReturnDate().length() > 0)
            {
                parameter+=String.format("DepartDateS=%s&",getDepartureGoPersian());
                parameter+=String.format("ReturnDate=%s&",getReturnDate());
                parameter+=String.format("ReturnDateS=%s&",getReturnDatePersian());
            }

            parameter+=String.format("CabinType=%s&",getCabinType());
            parameter+=String.format("Adult=%s&",getAdult());
            parameter+=String.format("Child=%s&",getChild());
            parameter+=String.format("Infant=%s&",getInfant());
            parameter+=String.format("TripType=%s&",getTripType());

            parameter+=String.format("Type1=%s&",getType1());
            parameter+=String.format("Type2=%s&",getType2());
            parameter+=String.format("Type3=%s&",getType3());
            parameter+=String.format("Type4=%s&",getType4());
            parameter+=String.format("key=%s",getKey());

            return parameter;

        }
        catch (Exception e)
        {
            // Any exception drops the partial string and returns the superclass's toString
            // instead.
            return super.toString();
        }
    }

    public String getTripType ( )
    {
        return TripType;
    }

    public String getType1 ( )
    {
        return Type1;
    }

    public String getType2 ( )
    {
        return Type2;
    }

    public String getType3 ( )
    {
        return Type3;
    }

    public String getType4 ( )
    {
        return Type4;
    }

    public void setAdult ( String adult )
    {
        Adult=adult;
    }

    public void setCabinType ( String cabinType )
    {
        CabinType=cabinType;
    }

    public void setChild ( String child )
    {
        Child=child;
    }

    public void setInfant ( String infant )
    {
        Infant=infant;
    }

    public void setKey ( String key )
    {
        this.key=key;
    }

    public void setReturnDate ( String returnDate )
    {
        ReturnDate=returnDate;
    }

    public void setReturnDatePersian ( String returnDatePersian )
    {
        ReturnDatePersian=returnDatePersian;
    }

    public void setTripType ( String tripType )
    {
        TripType=tripType;
    }

    public void setType1 ( String type1 )
    {
        Type1=type1;
    }

    public void setType2 ( String type2 )
    {
        Type2=type2;
    }

    public void setType3 ( String type3 )
    {
        Type3=type3;
    }

    public void setType4 ( String type4 )
    {
        Type4=type4;
    }

    @Override
    public String toString ( )
    {
        try
        {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("CabinType",getCabinType());
            jsonObject.put("flightType",getType());
            jsonObject.put("tripMode",getTripType());
            jsonObject.put("ADT",getAdult());
            jsonObject.put("CHD",getChild());
            jsonObject.put("INF",getInfant());


            JSONArray flightsArray = new JSONArray();
            JSONObject flightObject = new JSONObject();

            // Uri.Builder percent-encodes each name and value, so Persian text and spaces travel
            // encoded. Unlike getS, the city parameters carry the Persian names and DepartDate
            // carries the Persian departure date.
            Uri.Builder builder = new Uri.Builder().appendQueryParameter("Type",getType());
            builder.appendQueryParameter("Origin",getSource());
            builder.appendQueryParameter("OriginCity",getSourcePersian());

            builder.appendQueryParameter("Destination",getDestination());
            builder.appendQueryParameter("DestinationCity",getDestinationPersian());

            builder.appendQueryParameter("DepartDate",getDepartureGoPersian());
            // Unlike getS, ReturnDate is appended on every call, with the Persian return date as
            // its value.
            builder.appendQueryParameter("ReturnDate",getReturnDatePersian());

            builder.appendQueryParameter("CabinType",getCabinType());
            builder.appendQueryParameter("Adult",getAdult());
            builder.appendQueryParameter("Child",getChild());
            builder.appendQueryParameter("Infant",getInfant());
            builder.appendQueryParameter("TripType",getTripType());

            builder.appendQueryParameter("Type1",getType1());
            builder.appendQueryParameter("Type2",getType2());
            builder.appendQueryParameter("Type3",getType3());
            builder.appendQueryParameter("Type4",getType4());
            builder.appendQueryParameter("key",getKey());

            return builder.toString();
        }
        catch (Exception e)
        {
            // On any exception the superclass's toString is returned.
            return super.toString();
        }
    }
}
