/*
 * Holds one route of an international flight search: origin and destination airport and city
 * codes, display names, a departure date, a position index and two all-airport flags, each mapped
 * for Gson to a JSON key of the same name. Instances come from the two newInstance factories, the
 * setters or deserialization, and move between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor share one fixed field order, and the two Boolean flags are packed as
 * a three-state byte so that a null flag is kept. Index is a primitive int and is 0 unless it is
 * set.
 */
package ftc.com.findtaxisystem.serviceflight.international.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClassNull;

import com.google.gson.annotations.SerializedName;

public class InternationalFlightDestinationInformationBase extends ToStringClassNull implements Parcelable
{
    /**
     * Builds a route from codes only: the four display fields are set to null explicitly, and the
     * other eight arguments are copied as given, including null flags.
     */
    public static InternationalFlightDestinationInformationBase newInstance ( String DepartureDate , String DestinationLocationAirPortCode , String DestinationLocationCityCode , String OriginLocationAirPortCode , String OriginLocationCityCode , Boolean DestinationLocationAllAirport , int Index , Boolean OriginLocationAllAirport )
    {
        InternationalFlightDestinationInformationBase dtl=new InternationalFlightDestinationInformationBase();
        dtl.DestinationCity=null;
        dtl.DestinationLabel=null;
        dtl.OriginCity=null;
        dtl.OriginLabel=null;
        dtl.DepartureDate=DepartureDate;
        dtl.DestinationLocationAirPortCode=DestinationLocationAirPortCode;
        dtl.DestinationLocationCityCode=DestinationLocationCityCode;
        dtl.OriginLocationAirPortCode=OriginLocationAirPortCode;
        dtl.OriginLocationCityCode=OriginLocationCityCode;
        dtl.DestinationLocationAllAirport=DestinationLocationAllAirport;
        dtl.Index=Index;
        dtl.OriginLocationAllAirport=OriginLocationAllAirport;
        return dtl;
    }


    /**
     * Works like the code-only factory but also fills the destination and origin city and label,
     * so the result carries all twelve fields.
     */
    public static InternationalFlightDestinationInformationBase newInstance ( String DestinationCity , String DestinationLabel , String OriginCity , String OriginLabel , String DepartureDate , String DestinationLocationAirPortCode , String DestinationLocationCityCode , String OriginLocationAirPortCode , String OriginLocationCityCode , Boolean DestinationLocationAllAirport , int Index , Boolean OriginLocationAllAirport )
    {
        InternationalFlightDestinationInformationBase dtl=new InternationalFlightDestinationInformationBase();
        dtl.DestinationCity=DestinationCity;
        dtl.DestinationLabel=DestinationLabel;
        dtl.OriginCity=OriginCity;
        dtl.OriginLabel=OriginLabel;
        dtl.DepartureDate=DepartureDate;
        dtl.DestinationLocationAirPortCode=DestinationLocationAirPortCode;
        dtl.DestinationLocationCityCode=DestinationLocationCityCode;
        dtl.OriginLocationAirPortCode=OriginLocationAirPortCode;
        dtl.OriginLocationCityCode=OriginLocationCityCode;
        dtl.DestinationLocationAllAirport=DestinationLocationAllAirport;
        dtl.Index=Index;
        dtl.OriginLocationAllAirport=OriginLocationAllAirport;
        return dtl;
    }

    @SerializedName("DestinationCity")
    private String DestinationCity;

    @SerializedName("DestinationLabel")
    private String DestinationLabel;

    @SerializedName("OriginCity")
    private String OriginCity;

    @SerializedName("OriginLabel")
    private String OriginLabel;

    @SerializedName("DepartureDate")
    private String DepartureDate;

    @SerializedName("DestinationLocationAirPortCode")
    private String DestinationLocationAirPortCode;

    @SerializedName("DestinationLocationCityCode")
    private String DestinationLocationCityCode;

    @SerializedName("OriginLocationAirPortCode")
    private String OriginLocationAirPortCode;

    @SerializedName("OriginLocationCityCode")
    private String OriginLocationCityCode;

    @SerializedName("DestinationLocationAllAirport")
    private Boolean DestinationLocationAllAirport;
    /**
     * A primitive int, so JSON without "Index" and the empty constructor both leave it at 0, never
     * null.
     */
    @SerializedName("Index")
    private int Index;
    @SerializedName("OriginLocationAllAirport")
    private Boolean OriginLocationAllAirport;


    /**
     * Used by both factories; every String and Boolean field starts null.
     */
    public InternationalFlightDestinationInformationBase ( )
    {
    }


    /**
     * Reads the fields back in the same order writeToParcel writes them. Reordering either side
     * shifts every later value into the wrong field.
     */
    protected InternationalFlightDestinationInformationBase ( Parcel in )
    {
        DestinationCity=in.readString();
        DestinationLabel=in.readString();
        OriginCity=in.readString();
        OriginLabel=in.readString();
        DepartureDate=in.readString();
        DestinationLocationAirPortCode=in.readString();
        DestinationLocationCityCode=in.readString();
        OriginLocationAirPortCode=in.readString();
        OriginLocationCityCode=in.readString();
        byte tmpDestinationLocationAllAirport=in.readByte();
        // Decodes the flag byte: 0 restores null, 1 gives true and 2 gives false. For example, a
        // FALSE flag is written as 2 and reads back as FALSE, because 2 is neither 0 nor 1.
        DestinationLocationAllAirport=tmpDestinationLocationAllAirport == 0 ? null : tmpDestinationLocationAllAirport == 1;
        Index=in.readInt();
        byte tmpOriginLocationAllAirport=in.readByte();
        OriginLocationAllAirport=tmpOriginLocationAllAirport == 0 ? null : tmpOriginLocationAllAirport == 1;
    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a parcel through the protected
     * constructor.
     */
    public static final Creator<InternationalFlightDestinationInformationBase> CREATOR=new Creator<InternationalFlightDestinationInformationBase>()
    {
        @Override
        public InternationalFlightDestinationInformationBase createFromParcel ( Parcel in )
        {
            return new InternationalFlightDestinationInformationBase(in);
        }

        @Override
        public InternationalFlightDestinationInformationBase[] newArray ( int size )
        {
            return new InternationalFlightDestinationInformationBase[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents ( )
    {
        return 0;
    }

    public void setDepartureDate ( String departureDate )
    {
        DepartureDate=departureDate;
    }

    public void setDestinationCity ( String destinationCity )
    {
        DestinationCity=destinationCity;
    }

    public void setDestinationLabel ( String destinationLabel )
    {
        DestinationLabel=destinationLabel;
    }

    public void setDestinationLocationAirPortCode ( String destinationLocationAirPortCode )
    {
        DestinationLocationAirPortCode=destinationLocationAirPortCode;
    }

    public void setDestinationLocationAllAirport ( Boolean destinationLocationAllAirport )
    {
        DestinationLocationAllAirport=destinationLocationAllAirport;
    }

    public void setDestinationLocationCityCode ( String destinationLocationCityCode )
    {
        DestinationLocationCityCode=destinationLocationCityCode;
    }

    public void setIndex ( int index )
    {
        Index=index;
    }

    public void setOriginCity ( String originCity )
    {
        OriginCity=originCity;
    }

    public void setOriginLabel ( String originLabel )
    {
        OriginLabel=originLabel;
    }

    public void setOriginLocationAirPortCode ( String originLocationAirPortCode )
    {
        OriginLocationAirPortCode=originLocationAirPortCode;
    }

    public void setOriginLocationAllAirport ( Boolean originLocationAllAirport )
    {
        OriginLocationAllAirport=originLocationAllAirport;
    }

    public void setOriginLocationCityCode ( String originLocationCityCode )
    {
        OriginLocationCityCode=originLocationCityCode;
    }

    /**
     * Writes the nine strings first, then the destination flag, Index and the origin flag, and the
     * Parcel constructor reads them in that order.
     */
    @Override
    public void writeToParcel ( Parcel dest , int flags )
    {
        dest.writeString(DestinationCity);
        dest.writeString(DestinationLabel);
        dest.writeString(OriginCity);
        dest.writeString(OriginLabel);
        dest.writeString(DepartureDate);
        dest.writeString(DestinationLocationAirPortCode);
        dest.writeString(DestinationLocationCityCode);
        dest.writeString(OriginLocationAirPortCode);
        dest.writeString(OriginLocationCityCode);
        // Maps null to 0, true to 1 and false to 2, so one byte can carry the nullable flag.
        dest.writeByte((byte) (DestinationLocationAllAirport == null ? 0 : DestinationLocationAllAirport?1:2));
        dest.writeInt(Index);
        dest.writeByte((byte) (OriginLocationAllAirport == null ? 0 : OriginLocationAllAirport?1:2));
    }
}
