/*
 * Holds a ride's price breakdown, both as text for display and as numeric values, read by Gson and
 * passed between components as a Parcelable. The payment method is a nested Parcelable written
 * inside this one. Tap30MakeTripResponseDataRide reads getTripPrice for its price type check.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class Tap30PriceDetail extends ToStringClass implements Parcelable {

    @SerializedName("tripPrice")
    private String tripPrice;

    @SerializedName("discount")
    private String discount;

    @SerializedName("waitingTimePrice")
    private String waitingTimePrice;

    @SerializedName("waitingTimeText")
    private String waitingTimeText;

    @SerializedName("paymentMethod")
    private Tap30MakeTripPayment paymentMethod;

    @SerializedName("passengerShare")
    private String passengerShare;

    @SerializedName("toll")
    private String toll;

    /**
     * Primitive longs, so they are 0 rather than null when the JSON omits them, unlike the string
     * fields.
     */
    @SerializedName("passengerShareValue")
    private long passengerShareValue;

    @SerializedName("discountValue")
    private long discountValue;

    public Tap30PriceDetail() {
    }

    /**
     * Reads the nine fields in the order writeToParcel writes them: four strings, then the payment
     * method, then two more strings, then the two longs. The long reads must stay at the end to
     * match.
     */
    protected Tap30PriceDetail(Parcel in) {
        tripPrice = in.readString();
        discount = in.readString();
        waitingTimePrice = in.readString();
        waitingTimeText = in.readString();
        paymentMethod = in.readParcelable(Tap30MakeTripPayment.class.getClassLoader());
        passengerShare = in.readString();
        toll = in.readString();
        passengerShareValue = in.readLong();
        discountValue = in.readLong();
    }

    public static final Creator<Tap30PriceDetail> CREATOR = new Creator<Tap30PriceDetail>() {
        @Override
        public Tap30PriceDetail createFromParcel(Parcel in) {
            return new Tap30PriceDetail(in);
        }

        @Override
        public Tap30PriceDetail[] newArray(int size) {
            return new Tap30PriceDetail[size];
        }
    };

    public String getDiscount() {
        return discount;
    }

    public long getDiscountValue() {
        return discountValue;
    }

    public String getPassengerShare() {
        return passengerShare;
    }

    public long getPassengerShareValue() {
        return passengerShareValue;
    }

    public Tap30MakeTripPayment getPaymentMethod() {
        return paymentMethod;
    }

    public String getTripPrice() {
        return passengerShare;
    }

    /**
     * Formats the numeric passenger share with no currency text, so 125000 gives "125000"; a
     * missing value gives "0" because the field defaults to 0.
     */
    public String getTripPriceWithoutType() {
        return String.valueOf(passengerShareValue);
    }

    public String getWaitingTimePrice() {
        return waitingTimePrice;
    }

    public String getWaitingTimeText() {
        return waitingTimeText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep in step with the parcel constructor: the same fields, in the same order, with the same
     * read and write method for each type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tripPrice);
        dest.writeString(discount);
        dest.writeString(waitingTimePrice);
        dest.writeString(waitingTimeText);
        dest.writeParcelable(paymentMethod, flags);
        dest.writeString(passengerShare);
        dest.writeString(toll);
        dest.writeLong(passengerShareValue);
        dest.writeLong(discountValue);
    }
}
