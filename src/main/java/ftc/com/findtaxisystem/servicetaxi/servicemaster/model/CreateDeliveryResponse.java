/*
 * Carries a delivery request between Android components as a Parcelable: origin and destination
 * addresses, the chosen CheckTaxi service, and three flags for origin present, paid by recipient
 * and round trip. Every public constructor starts with two empty DeliveryAddress objects, which
 * callers fill or replace through the setters. writeToParcel and the Parcel constructor must keep
 * the same field order, or reading back will mix up fields.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

public class CreateDeliveryResponse extends ToStringClass implements Parcelable {

    private DeliveryAddress origin;
    private DeliveryAddress destination;
    private CheckTaxi taxiService;

    private boolean hasOrigin;
    private boolean is_paid_by_recipient;
    private boolean round_trip;

    /**
     * Reads in exactly the order writeToParcel writes: origin, destination, taxiService, then the
     * three flags. Each flag is one byte, and any non-zero byte means true. Reordering either side
     * without the other would assign values to the wrong fields.
     */
    protected CreateDeliveryResponse(Parcel in) {
        origin = in.readParcelable(DeliveryAddress.class.getClassLoader());
        destination = in.readParcelable(DeliveryAddress.class.getClassLoader());
        taxiService = in.readParcelable(CheckTaxi.class.getClassLoader());
        hasOrigin = in.readByte() != 0;
        is_paid_by_recipient = in.readByte() != 0;
        round_trip = in.readByte() != 0;
    }

    /**
     * Leaves all three flags at false, the Java default for boolean fields.
     */
    public CreateDeliveryResponse(CheckTaxi taxiService) {
        this.taxiService = taxiService;
        origin = new DeliveryAddress();
        destination = new DeliveryAddress();
    }

    /**
     * Sets the two other flags to false explicitly, matching what the one-argument constructor
     * gets by default.
     */
    public CreateDeliveryResponse(CheckTaxi taxiService, boolean hasOrigin) {
        this.taxiService = taxiService;
        origin = new DeliveryAddress();
        destination = new DeliveryAddress();
        this.hasOrigin = hasOrigin;
        this.is_paid_by_recipient = false;
        this.round_trip = false;
    }

    public CreateDeliveryResponse(CheckTaxi taxiService, boolean hasOrigin, boolean is_paid_by_recipient, boolean round_trip) {
        this.taxiService = taxiService;
        origin = new DeliveryAddress();
        destination = new DeliveryAddress();
        this.hasOrigin = hasOrigin;
        this.is_paid_by_recipient = is_paid_by_recipient;

        this.round_trip = round_trip;
    }

    /**
     * Used by Android to rebuild instances from a Parcel; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<CreateDeliveryResponse> CREATOR = new Creator<CreateDeliveryResponse>() {
        @Override
        public CreateDeliveryResponse createFromParcel(Parcel in) {
            return new CreateDeliveryResponse(in);
        }

        @Override
        public CreateDeliveryResponse[] newArray(int size) {
            return new CreateDeliveryResponse[size];
        }
    };

    public DeliveryAddress getDestination() {
        return destination;
    }

    public DeliveryAddress getOrigin() {
        return origin;
    }

    public CheckTaxi getTaxiService() {
        return taxiService;
    }

    public boolean isHasOrigin() {
        return hasOrigin;
    }

    public boolean isIs_paid_by_recipient() {
        return is_paid_by_recipient;
    }

    public boolean isRound_trip() {
        return round_trip;
    }

    public void setDestination(DeliveryAddress destination) {
        this.destination = destination;
    }

    public void setHasOrigin(boolean hasOrigin) {
        this.hasOrigin = hasOrigin;
    }

    public void setIs_paid_by_recipient(boolean is_paid_by_recipient) {
        this.is_paid_by_recipient = is_paid_by_recipient;
    }

    public void setOrigin(DeliveryAddress origin) {
        this.origin = origin;
    }

    public void setRound_trip(boolean round_trip) {
        this.round_trip = round_trip;
    }

    public void setTaxiService(CheckTaxi taxiService) {
        this.taxiService = taxiService;
    }

    /**
     * No special contents such as file descriptors are flagged, so it returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested objects are written with the same flags they were given; DeliveryAddress and
        // CheckTaxi each write their own fields.
        dest.writeParcelable(origin, flags);
        dest.writeParcelable(destination, flags);
        dest.writeParcelable(taxiService, flags);
        // Booleans are written as 1 or 0, matching the != 0 test on read.
        dest.writeByte((byte) (hasOrigin ? 1 : 0));
        dest.writeByte((byte) (is_paid_by_recipient ? 1 : 0));
        dest.writeByte((byte) (round_trip ? 1 : 0));
    }
}
