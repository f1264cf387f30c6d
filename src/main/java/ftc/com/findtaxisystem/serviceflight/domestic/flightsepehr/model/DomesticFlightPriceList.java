/*
 * Represents one fare option of a flight: fare type, policy warning, amount as raw and formatted
 * text, and a nested price by fare class. Gson reads it from JSON, and DomesticFlight carries it
 * in its parcel as a typed list element.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DomesticFlightPriceList implements Parcelable {

    @SerializedName("FlightPolicyWarning")
    private String FlightPolicyWarning;

    @SerializedName("FareType")
    private String FareType;

    @SerializedName("PriceByFareClass")
    private PriceByFareClass PriceByFareClass;

    @SerializedName("Amount")
    private String Amount;

    @SerializedName("FormatedAmount")
    private String FormatedAmount;

    /**
     * FareType is read before FlightPolicyWarning, the reverse of the declaration order, because
     * the reads must mirror writeToParcel exactly. Changing either method alone would shift every
     * later value into the wrong field.
     */
    protected DomesticFlightPriceList(Parcel in) {
        FareType = in.readString();
        FlightPolicyWarning = in.readString();
        Amount = in.readString();
        FormatedAmount = in.readString();
        // The nested object is rebuilt through its own CREATOR, found with its class loader. A
        // null written for it reads back as null.
        PriceByFareClass = in.readParcelable(PriceByFareClass.class.getClassLoader());
    }

    /**
     * No-arg constructor for creating the object without a parcel, as Gson does. All fields start
     * null.
     */
    public DomesticFlightPriceList() {
    }

    public static final Creator<DomesticFlightPriceList> CREATOR = new Creator<DomesticFlightPriceList>() {
        @Override
        public DomesticFlightPriceList createFromParcel(Parcel in) {
            return new DomesticFlightPriceList(in);
        }

        @Override
        public DomesticFlightPriceList[] newArray(int size) {
            return new DomesticFlightPriceList[size];
        }
    };

    /**
     * Amount and FormatedAmount are both strings as received, and neither is parsed here.
     */
    public String getAmount() {
        return Amount;
    }

    public String getFareType() {
        return FareType;
    }

    public String getFlightPolicyWarning() {
        return FlightPolicyWarning;
    }

    public String getFormatedAmount() {
        return FormatedAmount;
    }

    public ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.PriceByFareClass getPriceByFareClass() {
        return PriceByFareClass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads: the four strings, then the nested
        // fare-class price last, with flags passed along.
        dest.writeString(FareType);
        dest.writeString(FlightPolicyWarning);
        dest.writeString(Amount);
        dest.writeString(FormatedAmount);
        dest.writeParcelable(PriceByFareClass, flags);
    }
}
