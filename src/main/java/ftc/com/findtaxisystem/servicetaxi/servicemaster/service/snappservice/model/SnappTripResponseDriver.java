/*
 * Carries a trip event's driver details (name, phone, plate, image address and vehicle model),
 * filled by Gson from JSON keys and passed between Android components as a Parcel. The Parcel
 * constructor must read the five fields in the same order writeToParcel writes them: two strings,
 * the nested plate object, then two more strings. Reordering either side alone shifts every later
 * value into the wrong field.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SnappTripResponseDriver implements Parcelable {

    @SerializedName("driver_name")
    private String driver_name;
    @SerializedName("cellphone")
    private String cellphone;
    @SerializedName("plate")
    private SnappTripResponseCarPlate plate;
    @SerializedName("image_url")
    private String image_url;
    @SerializedName("vehicle_model")
    private String vehicle_model;


    protected SnappTripResponseDriver(Parcel in) {
        driver_name = in.readString();
        cellphone = in.readString();
        // The plate is a nested Parcelable and may be null, in which case null is written and read
        // back.
        plate = in.readParcelable(SnappTripResponseCarPlate.class.getClassLoader());
        image_url = in.readString();
        vehicle_model = in.readString();
    }

    public SnappTripResponseDriver() {
    }

    public static final Creator<SnappTripResponseDriver> CREATOR = new Creator<SnappTripResponseDriver>() {
        @Override
        public SnappTripResponseDriver createFromParcel(Parcel in) {
            return new SnappTripResponseDriver(in);
        }

        @Override
        public SnappTripResponseDriver[] newArray(int size) {
            return new SnappTripResponseDriver[size];
        }
    };

    public String getCellphone() {
        return cellphone;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public SnappTripResponseCarPlate getPlate() {
        return plate;
    }

    public String getVehicle_model() {
        return vehicle_model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back.
        dest.writeString(driver_name);
        dest.writeString(cellphone);
        dest.writeParcelable(plate, flags);
        dest.writeString(image_url);
        dest.writeString(vehicle_model);
    }
}
