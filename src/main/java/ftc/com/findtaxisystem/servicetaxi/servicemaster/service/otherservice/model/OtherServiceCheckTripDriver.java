/*
 * Carries a driver's name, phone, picture, car model, plate details and map position. Gson fills
 * it from the keys in its SerializedName annotations, and Android passes it between components as
 * a Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them: seven strings, then two doubles. Any new field must therefore go at the same position in
 * both methods.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.otherservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OtherServiceCheckTripDriver implements Parcelable {
    public final static int STATUS_CODE_NO_TRIPING = 0;
    public final static int STATUS_CODE_TRIPING = 1;

    @SerializedName("name")
    private String name;

    @SerializedName("family")
    private String family;

    @SerializedName("phone")
    private String phone;

    @SerializedName("picture")
    private String picture;

    @SerializedName("car_model")
    private String car_model;

    @SerializedName("plate")
    private String plate;

    /**
     * The Java name PlateCode differs from the JSON key plate_code, so only this annotation links
     * them.
     */
    @SerializedName("plate_code")
    private String PlateCode;

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    /**
     * Reads seven strings, then lat and lng, in writeToParcel's order. If the two orders differ,
     * values land silently in the wrong fields; swapping phone and picture here, for example,
     * would exchange those two values.
     */
    protected OtherServiceCheckTripDriver(Parcel in) {
        name = in.readString();
        family = in.readString();
        phone = in.readString();
        picture = in.readString();
        car_model = in.readString();
        plate = in.readString();
        PlateCode = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Creator<OtherServiceCheckTripDriver> CREATOR = new Creator<OtherServiceCheckTripDriver>() {
        @Override
        public OtherServiceCheckTripDriver createFromParcel(Parcel in) {
            return new OtherServiceCheckTripDriver(in);
        }

        @Override
        public OtherServiceCheckTripDriver[] newArray(int size) {
            return new OtherServiceCheckTripDriver[size];
        }
    };

    /**
     * Used for building instances by reflection; strings stay null and coordinates stay 0.0 until
     * JSON supplies them.
     */
    public OtherServiceCheckTripDriver() {

    }

    public String getCar_model() {
        return car_model;
    }

    public String getFamily() {
        return family;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPicture() {
        return picture;
    }

    public String getPlate() {
        return plate;
    }

    public String getPlateCode() {
        return PlateCode;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor's read order; flags go unused because
     * every field is a string or a double.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(family);
        dest.writeString(phone);
        dest.writeString(picture);
        dest.writeString(car_model);
        dest.writeString(plate);
        dest.writeString(PlateCode);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }
}
