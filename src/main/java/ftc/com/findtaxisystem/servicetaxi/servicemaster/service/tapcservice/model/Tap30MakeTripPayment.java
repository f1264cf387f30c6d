/*
 * Wraps the payment method string sent under the JSON key method, and parcels that single string.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.tapcservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class Tap30MakeTripPayment extends ToStringClass implements Parcelable {

    @SerializedName("method")
    private String method;

    /**
     * Both trip request classes in this package attach a payment built here, so their trips carry
     * "ONLINE" unless replaced.
     */
    public Tap30MakeTripPayment() {
        this.method = "ONLINE";
    }

    /**
     * Any string, including null, is stored as given.
     */
    public Tap30MakeTripPayment(String method) {
        this.method = method;
    }


    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(method);
    }

    protected Tap30MakeTripPayment(Parcel in) {
        this.method = "ONLINE";
        // The single string in the parcel becomes the method; a null written by writeString reads
        // back as null.
        method = in.readString();
    }

    public static final Creator<Tap30MakeTripPayment> CREATOR = new Creator<Tap30MakeTripPayment>() {
        @Override
        public Tap30MakeTripPayment createFromParcel(Parcel in) {
            return new Tap30MakeTripPayment(in);
        }

        @Override
        public Tap30MakeTripPayment[] newArray(int size) {
            return new Tap30MakeTripPayment[size];
        }
    };
}
