/*
 * Describes a driver as a location paired with a profile. Gson fills both from JSON through the
 * SerializedName keys, and both travel between Android components as Parcelables. The nested
 * profile class holds four strings and is itself Parcelable, so the outer writeToParcel can nest
 * it with writeParcelable. Each class reads its fields back in the same order it writes them, so a
 * new field must go into the parcel constructor and writeToParcel at the same position.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class SollaFenTripDriver extends ToStringClass implements Parcelable {

    @SerializedName("location")
    private Tap30MakeTripDestinationLocationRequest location;

    @SerializedName("profile")
    private SollaFenTripDriverProfile profile;

    public SollaFenTripDriver() {

    }
    /**
     * Reads location and then profile, matching the order of writeToParcel; a null field written
     * there comes back as null here.
     */
    protected SollaFenTripDriver(Parcel in) {
        location = in.readParcelable(Tap30MakeTripDestinationLocationRequest.class.getClassLoader());
        profile = in.readParcelable(SollaFenTripDriverProfile.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild instances, including when this object is read nested inside
     * Tap30MakeTripResponseDataRide.
     */
    public static final Creator<SollaFenTripDriver> CREATOR = new Creator<SollaFenTripDriver>() {
        @Override
        public SollaFenTripDriver createFromParcel(Parcel in) {
            return new SollaFenTripDriver(in);
        }

        @Override
        public SollaFenTripDriver[] newArray(int size) {
            return new SollaFenTripDriver[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, flags);
        dest.writeParcelable(profile, flags);
    }

    /**
     * get driver location
     *
     * @return {@link Tap30MakeTripDestinationLocationRequest}
     */
    public Tap30MakeTripDestinationLocationRequest getLocation() {
        return location;
    }

    /**
     * get driver information
     *
     * @return {@link SollaFenTripDriverProfile}
     */
    public SollaFenTripDriverProfile getProfile() {
        return profile;
    }

    /**
     * Driver name, picture link and phone number as Gson fills them; any key missing from the JSON
     * leaves its field null.
     */
    public static class SollaFenTripDriverProfile extends ToStringClass implements Parcelable {

        @SerializedName("firstName")
        private String firstName;

        @SerializedName("lastName")
        private String lastName;

        @SerializedName("pictureUrl")
        private String pictureUrl;

        @SerializedName("phoneNumber")
        private String phoneNumber;

        public SollaFenTripDriverProfile() {
        }

        /**
         * Reads four strings in the fixed order firstName, lastName, pictureUrl, phoneNumber;
         * writeToParcel must keep this order or values shift into the wrong fields.
         */
        protected SollaFenTripDriverProfile(Parcel in) {
            firstName = in.readString();
            lastName = in.readString();
            pictureUrl = in.readString();
            phoneNumber = in.readString();
        }

        public static final Creator<SollaFenTripDriverProfile> CREATOR = new Creator<SollaFenTripDriverProfile>() {
            @Override
            public SollaFenTripDriverProfile createFromParcel(Parcel in) {
                return new SollaFenTripDriverProfile(in);
            }

            @Override
            public SollaFenTripDriverProfile[] newArray(int size) {
                return new SollaFenTripDriverProfile[size];
            }
        };

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(firstName);
            dest.writeString(lastName);
            dest.writeString(pictureUrl);
            dest.writeString(phoneNumber);
        }
    }
}
