/*
 * Holds one trip stop as a full address, a location object and a short address, mapped to the JSON
 * keys address, location and shortAddress by @SerializedName. It can also travel between Android
 * components as a Parcelable. writeToParcel writes the three fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The location is
 * nested as its own Parcelable, so its class must implement Parcelable for writeParcelable to
 * accept it.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class Tap30MakeTripDestinationsRequest extends ToStringClass implements Parcelable {
    /**
     * Android finds this public static field by name to rebuild instances; newArray only allocates
     * an array of the requested size, filled with nulls.
     */
    public static final Creator<Tap30MakeTripDestinationsRequest> CREATOR = new Creator<Tap30MakeTripDestinationsRequest>() {
        @Override
        public Tap30MakeTripDestinationsRequest createFromParcel(Parcel in) {
            return new Tap30MakeTripDestinationsRequest(in);
        }

        @Override
        public Tap30MakeTripDestinationsRequest[] newArray(int size) {
            return new Tap30MakeTripDestinationsRequest[size];
        }
    };
    @SerializedName("address")
    private String address;

    @SerializedName("location")
    private Tap30MakeTripDestinationLocationRequest tap30MakeTripDestinationLocationRequest;

    @SerializedName("shortAddress")
    private String shortAddress;

    /**
     * All three fields start null until a setter or the full constructor gives them values.
     */
    public Tap30MakeTripDestinationsRequest() {

    }

    /**
     * Must read in exactly the order writeToParcel writes (address, location, shortAddress);
     * reordering either side shifts every later value into the wrong field.
     */
    protected Tap30MakeTripDestinationsRequest(Parcel in) {
        address = in.readString();
        // The location class's own loader is passed so the nested object can be found when the
        // parcel is unpacked; a null location written by writeParcelable reads back as null.
        tap30MakeTripDestinationLocationRequest = in.readParcelable(Tap30MakeTripDestinationLocationRequest.class.getClassLoader());
        shortAddress = in.readString();
    }

    /**
     * Stores the three arguments as given, with no null checks.
     */
    public Tap30MakeTripDestinationsRequest(String address, Tap30MakeTripDestinationLocationRequest tap30MakeTripDestinationLocationRequest, String shortAddress) {
        this.address = address;
        this.tap30MakeTripDestinationLocationRequest = tap30MakeTripDestinationLocationRequest;
        this.shortAddress = shortAddress;
    }

    public String getAddress() {
        return address;
    }

    public String getShortAddress() {
        return shortAddress;
    }

    public Tap30MakeTripDestinationLocationRequest getTap30MakeTripDestinationLocationRequest() {
        return tap30MakeTripDestinationLocationRequest;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setShortAddress(String shortAddress) {
        this.shortAddress = shortAddress;
    }

    public void setTap30MakeTripDestinationLocationRequest(Tap30MakeTripDestinationLocationRequest tap30MakeTripDestinationLocationRequest) {
        this.tap30MakeTripDestinationLocationRequest = tap30MakeTripDestinationLocationRequest;
    }

    @Override
    public int describeContents() {
        // 0 tells Android the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format the Parcel constructor depends on; flags are passed on to
        // the nested location's own writeToParcel.
        dest.writeString(address);
        dest.writeParcelable(tap30MakeTripDestinationLocationRequest, flags);
        dest.writeString(shortAddress);
    }
}
