/*
 * Carries the same three stop fields as Tap30MakeTripDestinationsRequest, under the same JSON keys
 * address, location and shortAddress, and parcels them the same way. writeToParcel writes address,
 * then location, then shortAddress. The protected constructor, reached through CREATOR, reads them
 * back in that order. The older trip request in this package types its origin and destinations as
 * Tap30MakeTripDestinationsRequest, not as this class.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class Tap30MakeTripDestinationsRequestOld extends ToStringClass implements Parcelable {
    @SerializedName("address")
    private String address;

    @SerializedName("location")
    private Tap30MakeTripDestinationLocationRequest tap30MakeTripDestinationLocationRequest;

    @SerializedName("shortAddress")
    private String shortAddress;

    /**
     * Leaves address, location and shortAddress null.
     */
    public Tap30MakeTripDestinationsRequestOld() {

    }

    /**
     * The read order must stay in step with writeToParcel; a mismatch puts the location bytes
     * where a string is expected.
     */
    protected Tap30MakeTripDestinationsRequestOld(Parcel in) {
        address = in.readString();
        // Passing the nested class's loader lets the location be rebuilt outside the framework
        // loader; a null written earlier comes back null.
        tap30MakeTripDestinationLocationRequest = in.readParcelable(Tap30MakeTripDestinationLocationRequest.class.getClassLoader());
        shortAddress = in.readString();
    }

    /**
     * Declared after the constructor, but position does not matter: Android looks the field up by
     * name.
     */
    public static final Creator<Tap30MakeTripDestinationsRequestOld> CREATOR = new Creator<Tap30MakeTripDestinationsRequestOld>() {
        @Override
        public Tap30MakeTripDestinationsRequestOld createFromParcel(Parcel in) {
            return new Tap30MakeTripDestinationsRequestOld(in);
        }

        @Override
        public Tap30MakeTripDestinationsRequestOld[] newArray(int size) {
            return new Tap30MakeTripDestinationsRequestOld[size];
        }
    };

    /**
     * Keeps the caller's references as passed; nothing is validated or copied.
     */
    public Tap30MakeTripDestinationsRequestOld(String address, Tap30MakeTripDestinationLocationRequest tap30MakeTripDestinationLocationRequest, String shortAddress) {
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
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same three-field order as the Parcel constructor; flags reach the nested location
        // unchanged.
        dest.writeString(address);
        dest.writeParcelable(tap30MakeTripDestinationLocationRequest, flags);
        dest.writeString(shortAddress);
    }
}
