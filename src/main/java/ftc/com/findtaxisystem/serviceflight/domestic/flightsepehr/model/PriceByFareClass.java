/*
 * Parcelable fare-class entry for a flight: a flight number, a booking-code field, a class title
 * and a class message, filled by Gson through the SerializedName keys and moved between Android
 * components through a Parcel. The Parcel constructor and writeToParcel must handle the four
 * strings in the same order, FlightNo, ResBookDesgiCodeRph, FareClassTitle, ClassMessage, or the
 * values come back in the wrong fields.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PriceByFareClass implements Parcelable {

    @SerializedName("FlightNo") private String FlightNo;
    @SerializedName("ResBookDesgiCodeRph") private String ResBookDesgiCodeRph;
    @SerializedName("FareClassTitle") private String FareClassTitle;
    @SerializedName("ClassMessage") private String ClassMessage;

    public static final String ECONOMY = "Economy";
    public static final String BUSINESS = "Business";

    public PriceByFareClass() {
    }

    /**
     * Reads the strings in the exact order writeToParcel writes them; adding a field means adding
     * it at the same position in both methods.
     */
    protected PriceByFareClass(Parcel in) {
        FlightNo = in.readString();
        ResBookDesgiCodeRph = in.readString();
        FareClassTitle = in.readString();
        ClassMessage = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays when the object is unparcelled.
     */
    public static final Creator<PriceByFareClass> CREATOR = new Creator<PriceByFareClass>() {
        @Override
        public PriceByFareClass createFromParcel(Parcel in) {
            return new PriceByFareClass(in);
        }

        @Override
        public PriceByFareClass[] newArray(int size) {
            return new PriceByFareClass[size];
        }
    };

    public String getFlightNo() {
        return FlightNo;
    }

    public String getClassMessage() {
        return ClassMessage;
    }

    public String getFareClassTitle() {
        return FareClassTitle;
    }

    public String getResBookDesgiCodeRph() {
        return ResBookDesgiCodeRph;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FlightNo);
        dest.writeString(ResBookDesgiCodeRph);
        dest.writeString(FareClassTitle);
        dest.writeString(ClassMessage);
    }
}
