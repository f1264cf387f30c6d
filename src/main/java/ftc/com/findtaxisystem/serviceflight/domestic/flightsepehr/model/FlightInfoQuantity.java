/*
 * Holds a quantity and fare type for one offer, mapped from JSON and Parcelable so it can travel
 * inside FlightInfo's typed list.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FlightInfoQuantity implements Parcelable {

    @SerializedName("Quantity")
    private int Quantity;

    @SerializedName("FareType")
    private String FareType;

    public static final Creator<FlightInfoQuantity> CREATOR = new Creator<FlightInfoQuantity>() {
        @Override
        public FlightInfoQuantity createFromParcel(Parcel in) {
            return new FlightInfoQuantity(in);
        }

        @Override
        public FlightInfoQuantity[] newArray(int size) {
            return new FlightInfoQuantity[size];
        }
    };

    public FlightInfoQuantity() {

    }

    /**
     * Used by FlightInfo's local constructor; FareType is set to an empty string so getFareType
     * does not return null for these entries.
     */
    public FlightInfoQuantity(int quantity) {
        this.Quantity = quantity;
        this.FareType = "";
    }

    /**
     * FareType comes before Quantity here, as in writeToParcel, even though the fields are
     * declared the other way round.
     */
    protected FlightInfoQuantity(Parcel in) {
        FareType = in.readString();
        Quantity = in.readInt();
    }

    public String getFareType() {
        return FareType;
    }

    public int getQuantity() {
        return Quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(FareType);
        parcel.writeInt(Quantity);
    }
}
