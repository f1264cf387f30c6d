/*
 * Describes one passenger for a booking request. The setters fill it, and Gson writes it under the
 * keys first_name, last_name, national_code, type and OptionalServiceId. TrainBookingRequest
 * parcels a list of these with writeTypedList, so writeToParcel and the Parcel constructor here
 * must stay in step: four strings, then one int.
 */
package ftc.com.findtaxisystem.servicetrain.model.direct;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class TrainBookingPassengerRequest extends ToStringClass implements Parcelable {
    /**
     * Field names differ from their JSON keys: name is sent as first_name and family as last_name.
     */
    @SerializedName("first_name")
    private String name;
    @SerializedName("last_name")
    private String family;
    @SerializedName("national_code")
    private String national_code;
    @SerializedName("type")
    private String type;
    /**
     * This is a primitive int, so an unset value is 0 and is still serialized and parcelled.
     * Unlike the String fields, it can never be null.
     */
    @SerializedName("OptionalServiceId")
    private int OptionalServiceId;

    public TrainBookingPassengerRequest() {
    }

    protected TrainBookingPassengerRequest(Parcel in) {
        name = in.readString();
        family = in.readString();
        national_code = in.readString();
        type = in.readString();
        // readInt comes last to match the final writeInt in writeToParcel.
        OptionalServiceId = in.readInt();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getNationalCode() {
        return national_code;
    }

    public void setNationalCode(String national_code) {
        this.national_code = national_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOptionalServiceId() {
        return OptionalServiceId;
    }

    public void setOptionalServiceId(int optionalServiceId) {
        OptionalServiceId = optionalServiceId;
    }

    public static final Creator<TrainBookingPassengerRequest> CREATOR = new Creator<TrainBookingPassengerRequest>() {
        @Override
        public TrainBookingPassengerRequest createFromParcel(Parcel in) {
            return new TrainBookingPassengerRequest(in);
        }

        @Override
        public TrainBookingPassengerRequest[] newArray(int size) {
            return new TrainBookingPassengerRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(family);
        dest.writeString(national_code);
        dest.writeString(type);
        dest.writeInt(OptionalServiceId);
    }
}
