/*
 * A ride summary that Gson fills from JSON and that can pass between Android components as a
 * Parcelable. A Parcel carries no field names, so writeToParcel and the Parcel constructor must
 * handle the fields in the same order and with the same types. CREATOR is what the platform uses
 * to rebuild an instance from a parcel.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SnappRideInfo implements Parcelable {
    @SerializedName("start_time")
    private String start_time;
    @SerializedName("cellphone")
    private String cellphone;
    @SerializedName("final_price")
    private String final_price;
    @SerializedName("is_delivery")
    private String is_delivery;
    @SerializedName("ride_id")
    private String ride_id;
    @SerializedName("service_type")
    private int service_type;
    @SerializedName("current_state")
    private int current_state;
    @SerializedName("can_use_ride_voucher")
    private Boolean can_use_ride_voucher;

    public SnappRideInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: ride_id, current_state, cellphone,
     * service_type, is_delivery, final_price, the voucher byte, then start_time. Reordering either
     * side shifts every later value.
     */
    protected SnappRideInfo(Parcel in) {
        ride_id = in.readString();
        current_state = in.readInt();
        cellphone = in.readString();
        service_type = in.readInt();
        is_delivery = in.readString();
        final_price = in.readString();
        byte tmpCan_use_ride_voucher = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true and 2 gives false.
        can_use_ride_voucher = tmpCan_use_ride_voucher == 0 ? null : tmpCan_use_ride_voucher == 1;
        start_time = in.readString();
    }

    public static final Creator<SnappRideInfo> CREATOR = new Creator<SnappRideInfo>() {
        @Override
        public SnappRideInfo createFromParcel(Parcel in) {
            return new SnappRideInfo(in);
        }

        @Override
        public SnappRideInfo[] newArray(int size) {
            return new SnappRideInfo[size];
        }
    };

    public String getStart_time() {
        return start_time;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getFinal_price() {
        return final_price;
    }

    public String getIs_delivery() {
        return is_delivery;
    }

    public String getRide_id() {
        return ride_id;
    }

    public int getService_type() {
        return service_type;
    }

    public int getCurrent_state() {
        return current_state;
    }

    public Boolean getCan_use_ride_voucher() {
        return can_use_ride_voucher;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ride_id);
        dest.writeInt(current_state);
        dest.writeString(cellphone);
        dest.writeInt(service_type);
        dest.writeString(is_delivery);
        dest.writeString(final_price);
        // Encodes the nullable Boolean as one byte so that null survives the round trip. For
        // example, false writes 2, which reads back as false because 2 is neither 0 nor 1.
        dest.writeByte((byte) (can_use_ride_voucher == null ? 0 : can_use_ride_voucher ? 1 : 2));
        dest.writeString(start_time);
    }
}
