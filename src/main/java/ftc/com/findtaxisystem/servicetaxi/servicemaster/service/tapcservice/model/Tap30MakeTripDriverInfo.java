/*
 * Describes the driver assigned to a trip: id, name, car description, phone number, plate and
 * location, each tied to a JSON key by @SerializedName. There are only getters, so values arrive
 * through deserialization or the Parcel constructor. The Parcel order is id, fullName,
 * fullCarInfo, plateNumber, phoneNumber, location. This differs from the declaration order.
 * Reading and writing must keep matching each other, not the field list.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class Tap30MakeTripDriverInfo extends ToStringClass implements Parcelable {
    @SerializedName("id")
    private String id;

    @SerializedName("fullName")
    private String fullName;

    @SerializedName("fullCarInfo")
    private String fullCarInfo;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("plateNumber")
    private DriverInfoPlateNumber plateNumber;

    /**
     * Uses the request-side location type for the driver's position, so the same class is parceled
     * here as a nested value.
     */
    @SerializedName("location")
    private Tap30MakeTripDestinationLocationRequest location;

    /**
     * Every field stays null.
     */
    public Tap30MakeTripDriverInfo() {

    }

    /**
     * Reads in writeToParcel order; plateNumber comes fourth, before phoneNumber, even though
     * phoneNumber is declared first.
     */
    protected Tap30MakeTripDriverInfo(Parcel in) {
        id = in.readString();
        fullName = in.readString();
        fullCarInfo = in.readString();
        // Both nested reads pass their own class loader; null values written as null come back
        // null.
        plateNumber = in.readParcelable(DriverInfoPlateNumber.class.getClassLoader());
        phoneNumber = in.readString();
        location = in.readParcelable(Tap30MakeTripDestinationLocationRequest.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(fullName);
        dest.writeString(fullCarInfo);
        dest.writeParcelable(plateNumber, flags);
        dest.writeString(phoneNumber);
        dest.writeParcelable(location, flags);
    }

    public static final Creator<Tap30MakeTripDriverInfo> CREATOR = new Creator<Tap30MakeTripDriverInfo>() {
        @Override
        public Tap30MakeTripDriverInfo createFromParcel(android.os.Parcel in) {
            return new Tap30MakeTripDriverInfo(in);
        }

        @Override
        public Tap30MakeTripDriverInfo[] newArray(int size) {
            return new Tap30MakeTripDriverInfo[size];
        }
    };

    public String getFullCarInfo() {
        return fullCarInfo;
    }

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public Tap30MakeTripDestinationLocationRequest getLocation() {
        return location;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public DriverInfoPlateNumber getPlateNumber() {
        return plateNumber;
    }
}
