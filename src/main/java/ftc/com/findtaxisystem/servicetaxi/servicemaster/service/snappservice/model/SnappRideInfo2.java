/*
 * A ride record parsed by Gson that adds origin and destination addresses, a share link, a name
 * and a sub-service type. It passes between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must visit the fields in the same order and with the same types,
 * and the nested addresses are handled by their own Parcelable code. statusCreditRide is set by
 * callers through its setter.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SnappRideInfo2 implements Parcelable {
    @SerializedName("start_time")
    private String start_time;
    @SerializedName("cellphone")
    private String cellphone;
    @SerializedName("origin")
    private SnappAddress origin;
    @SerializedName("shareurl")
    private String shareurl;
    /**
     * Here the price is a long, so Gson expects a JSON number and the parcel code uses readLong
     * and writeLong.
     */
    @SerializedName("final_price")
    private long final_price;
    /**
     * Boxed so that a missing key stays null. writeToParcel keeps that null through the 0/1/2 byte
     * encoding.
     */
    @SerializedName("is_delivery")
    private Boolean is_delivery;
    @SerializedName("ride_id")
    private String ride_id;
    @SerializedName("service_type")
    private int service_type;
    @SerializedName("current_state")
    private int current_state;
    @SerializedName("can_use_ride_voucher")
    private Boolean can_use_ride_voucher;
    @SerializedName("name")
    private String name;
    @SerializedName("sub_service_type")

    private int sub_service_type;
    @SerializedName("destination")
    private SnappAddress destination;

    private String statusCreditRide;

    public SnappRideInfo2() {
    }

    /**
     * Read order must mirror writeToParcel: ride_id, current_state, name, cellphone, service_type,
     * the delivery byte, sub_service_type, final_price, the voucher byte, origin, destination,
     * start_time, then shareurl.
     */
    protected SnappRideInfo2(Parcel in) {
        ride_id = in.readString();
        current_state = in.readInt();
        name = in.readString();
        cellphone = in.readString();
        service_type = in.readInt();
        byte tmpIs_delivery = in.readByte();
        is_delivery = tmpIs_delivery == 0 ? null : tmpIs_delivery == 1;
        sub_service_type = in.readInt();
        final_price = in.readLong();
        byte tmpCan_use_ride_voucher = in.readByte();
        can_use_ride_voucher = tmpCan_use_ride_voucher == 0 ? null : tmpCan_use_ride_voucher == 1;
        // The SnappAddress class loader lets the parcel find the class of the nested address. A
        // null address written with writeParcelable reads back as null.
        origin = in.readParcelable(SnappAddress.class.getClassLoader());
        destination = in.readParcelable(SnappAddress.class.getClassLoader());
        start_time = in.readString();
        shareurl = in.readString();

    }

    public static final Creator<SnappRideInfo2> CREATOR = new Creator<SnappRideInfo2>() {
        @Override
        public SnappRideInfo2 createFromParcel(Parcel in) {
            return new SnappRideInfo2(in);
        }

        @Override
        public SnappRideInfo2[] newArray(int size) {
            return new SnappRideInfo2[size];
        }
    };

    public String getStart_time() {
        return start_time;
    }

    public String getCellphone() {
        return cellphone;
    }

    public long getFinal_price() {
        return final_price;
    }

    public Boolean getIs_delivery() {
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

    public SnappAddress getDestination() {
        return destination;
    }

    public SnappAddress getOrigin() {
        return origin;
    }

    public int getSub_service_type() {
        return sub_service_type;
    }

    public String getName() {
        return name;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setStatusCreditRide(String statusCreditRide) {
        this.statusCreditRide = statusCreditRide;
    }

    public static final int STATUS_SEARCHING = 1;
    public static final int STATUS_DRIVER_ASSIGN = 2;
    public static final int STATUS_DRIVER_ARRIVE= 3;
    public static final int STATUS_START_TRIP = 4;

    public String getStatusCreditRide() {
        return statusCreditRide;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ride_id);
        dest.writeInt(current_state);
        dest.writeString(name);
        dest.writeString(cellphone);
        dest.writeInt(service_type);
        // Uses the same three-state encoding as the voucher flag: null as 0, true as 1 and false
        // as 2.
        dest.writeByte((byte) (is_delivery == null ? 0 : is_delivery ? 1 : 2));
        dest.writeInt(sub_service_type);
        dest.writeLong(final_price);
        dest.writeByte((byte) (can_use_ride_voucher == null ? 0 : can_use_ride_voucher ? 1 : 2));
        // Passes the incoming flags on, so the nested addresses are written with the same
        // parcelable flags as this object.
        dest.writeParcelable(origin, flags);
        dest.writeParcelable(destination, flags);
        dest.writeString(start_time);
        dest.writeString(shareurl);

    }
}
