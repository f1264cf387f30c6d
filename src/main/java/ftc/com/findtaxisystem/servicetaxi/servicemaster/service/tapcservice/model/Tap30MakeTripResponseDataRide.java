/*
 * Models one ride as Gson reads it from JSON and carries it between Android components as a
 * Parcelable. It holds the ride's status text, origin and destination list, pricing, driver and
 * payment labels. The parcel constructor and writeToParcel handle all seventeen fields in the same
 * order, and nested objects such as SollaFenTripDriver and Tap30PriceDetail use their own
 * Parcelable code. Only mobileNumber has a setter, so it is the one field callers can change after
 * parsing. isTomanPriceType is the single derived value, combining paymentText with the price
 * detail.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Tap30MakeTripResponseDataRide extends ToStringClass implements Parcelable {

    /**
     * Known status strings, whose constant names differ from the raw values: STATUS_NO_TRIP holds
     * FINISHED and STATUS_SEARCHING holds FINDING_DRIVER. Match getStatus() output against the
     * values, not the names.
     */
    public static final String STATUS_SEARCHING = "FINDING_DRIVER";
    public static final String STATUS_DRIVER_ASSIGNED = "DRIVER_ASSIGNED";
    public static final String STATUS_DRIVER_ON_BOARD = "ON_BOARD";
    public static final String STATUS_DRIVER_ARRIVED = "DRIVER_ARRIVED";
    public static final String STATUS_DRIVER_CANCELED = "CANCELED";
    public static final String STATUS_NO_TRIP = "FINISHED";

    @SerializedName("id")
    private String id;

    @SerializedName("statusInfo")
    private StatusInfo statusInfo;

    @SerializedName("origin")
    private Tap30MakeTripDestinationsRequest origin;

    /**
     * Null when the JSON has no destinations key; an empty JSON array gives an empty list instead.
     */
    @SerializedName("destinations")
    private ArrayList<Tap30MakeTripDestinationsRequest> destinations;

    @SerializedName("date")
    private String date;

    @SerializedName("status")
    private String status;

    @SerializedName("serviceCategoryType")
    private String serviceCategoryType;

    @SerializedName("waitingTime")
    private String waitingTime;

    @SerializedName("paymentText")
    private String paymentText;

    @SerializedName("paymentTextColor")
    private String paymentTextColor;

    @SerializedName("additionalRequiredCredit")
    private String additionalRequiredCredit;

    @SerializedName("code")
    private String code;

    @SerializedName("driverArrivalEstimation")
    private String driverArrivalEstimation;

    @SerializedName("driverInfo")
    private Tap30MakeTripDriverInfo driverInfo;

    @SerializedName("driver")
    private SollaFenTripDriver driver;

    @SerializedName("priceDetail")
    private Tap30PriceDetail priceDetail;
    @SerializedName("mobileNumber")
    private String mobileNumber;

    public Tap30MakeTripResponseDataRide() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A parcel holds no field names,
     * so a mismatch in order or type would shift every later value.
     */
    protected Tap30MakeTripResponseDataRide(Parcel in) {
        id = in.readString();
        statusInfo = in.readParcelable(StatusInfo.class.getClassLoader());
        origin = in.readParcelable(Tap30MakeTripDestinationsRequest.class.getClassLoader());
        // createTypedArrayList pairs with writeTypedList; a null list written there is read back
        // as null, not as an empty list.
        destinations = in.createTypedArrayList(Tap30MakeTripDestinationsRequest.CREATOR);
        date = in.readString();
        status = in.readString();
        serviceCategoryType = in.readString();
        waitingTime = in.readString();
        paymentText = in.readString();
        paymentTextColor = in.readString();
        additionalRequiredCredit = in.readString();
        code = in.readString();
        driverArrivalEstimation = in.readString();
        driverInfo = in.readParcelable(Tap30MakeTripDriverInfo.class.getClassLoader());
        // Each nested Parcelable is read with its own class loader so that its CREATOR can be
        // found; a null written by writeParcelable comes back as null.
        driver = in.readParcelable(SollaFenTripDriver.class.getClassLoader());
        priceDetail = in.readParcelable(Tap30PriceDetail.class.getClassLoader());
        mobileNumber = in.readString();
    }

    public static final Creator<Tap30MakeTripResponseDataRide> CREATOR = new Creator<Tap30MakeTripResponseDataRide>() {
        @Override
        public Tap30MakeTripResponseDataRide createFromParcel(Parcel in) {
            return new Tap30MakeTripResponseDataRide(in);
        }

        @Override
        public Tap30MakeTripResponseDataRide[] newArray(int size) {
            return new Tap30MakeTripResponseDataRide[size];
        }
    };

    public String getAdditionalRequiredCredit() {
        return additionalRequiredCredit;
    }

    public String getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<Tap30MakeTripDestinationsRequest> getDestinations() {
        return destinations;
    }

    public SollaFenTripDriver getDriver() {
        return driver;
    }

    public String getDriverArrivalEstimation() {
        return driverArrivalEstimation;
    }

    public Tap30MakeTripDriverInfo getDriverInfo() {
        return driverInfo;
    }

    public String getId() {
        return id;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public Tap30MakeTripDestinationsRequest getOrigin() {
        return origin;
    }

    public String getPaymentText() {
        return paymentText;
    }

    public String getPaymentTextColor() {
        return paymentTextColor;
    }

    public Tap30PriceDetail getPriceDetail() {
        return priceDetail;
    }

    public String getServiceCategoryType() {
        return serviceCategoryType;
    }

    public String getStatus() {
        return status;
    }

    public StatusInfo getStatusInfo() {
        return statusInfo;
    }

    public String getWaitingTime() {
        return waitingTime;
    }

    /**
     * Starts from true and turns false only when neither paymentText nor the trip price text from
     * priceDetail contains the string literal. For example, paymentText "12,000" with a trip price
     * that also lacks the literal gives false, while the literal in either one gives true. If
     * paymentText is null, or if paymentText lacks the literal and priceDetail or its trip price
     * is null, the exception is swallowed and the result stays true.
     */
    public boolean isTomanPriceType() {
        boolean b = true;
        try {
            if (!this.paymentText.contains("تومان") && !this.priceDetail.getTripPrice().contains("تومان")) {
                b = false;
            }

        } catch (Exception ignored) {
        }

        return b;
    }

    /**
     * Sets the only field that can be changed after parsing; the new value is also written into
     * the parcel.
     */
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(statusInfo, flags);
        dest.writeParcelable(origin, flags);
        dest.writeTypedList(destinations);
        dest.writeString(date);
        dest.writeString(status);
        dest.writeString(serviceCategoryType);
        dest.writeString(waitingTime);
        dest.writeString(paymentText);
        dest.writeString(paymentTextColor);
        dest.writeString(additionalRequiredCredit);
        dest.writeString(code);
        dest.writeString(driverArrivalEstimation);
        dest.writeParcelable(driverInfo, flags);
        dest.writeParcelable(driver, flags);
        dest.writeParcelable(priceDetail, flags);
        dest.writeString(mobileNumber);
    }

    /**
     * Wraps the status text from the statusInfo object and parcels it as a single string.
     */
    public static class StatusInfo extends ToStringClass implements Parcelable {

        @SerializedName("text")
        private String text;

        public StatusInfo() {
        }

        protected StatusInfo(Parcel in) {
            text = in.readString();
        }

        public static final Creator<StatusInfo> CREATOR = new Creator<StatusInfo>() {
            @Override
            public StatusInfo createFromParcel(Parcel in) {
                return new StatusInfo(in);
            }

            @Override
            public StatusInfo[] newArray(int size) {
                return new StatusInfo[size];
            }
        };

        public String getText() {
            return text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
        }
    }
}
