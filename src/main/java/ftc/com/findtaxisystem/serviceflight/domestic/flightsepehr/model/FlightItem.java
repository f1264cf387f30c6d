/*
 * Wraps one FlightInfo, a list of further FlightInfo offers and a type string, as read from JSON.
 * Nested offers are parcelled through FlightInfo's own Parcelable code, and the constructor reads
 * back in the order writeToParcel writes.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class FlightItem implements Parcelable {

    @SerializedName("FlightInfo")
    private FlightInfo flightInfo;

    @SerializedName("FlightInfoList")
    private ArrayList<FlightInfo> FlightInfoList;

    @SerializedName("FlightItemType")
    private String FlightItemType;

    public static final Creator<FlightItem> CREATOR = new Creator<FlightItem>() {
        @Override
        public FlightItem createFromParcel(Parcel in) {
            return new FlightItem(in);
        }

        @Override
        public FlightItem[] newArray(int size) {
            return new FlightItem[size];
        }
    };

    public FlightItem() {

    }

    protected FlightItem(Parcel in) {
        // writeParcelable stores the class name, so reading it needs a class loader, and a null
        // flightInfo comes back as null.
        flightInfo = in.readParcelable(FlightInfo.class.getClassLoader());
        // The typed list carries no class names, so FlightInfo.CREATOR must be given here.
        FlightInfoList = in.createTypedArrayList(ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model.FlightInfo.CREATOR);
        FlightItemType = in.readString();
    }

    public FlightInfo getFlightInfo() {
        return flightInfo;
    }

    public ArrayList<FlightInfo> getFlightInfoList() {
        return FlightInfoList;
    }

    public String getFlightItemType() {
        return FlightItemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(flightInfo, i);
        parcel.writeTypedList(FlightInfoList);
        parcel.writeString(FlightItemType);
    }
}
