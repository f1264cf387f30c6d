/*
 * Top of the service list answer. Gson fills it from the reply's code, msg and services keys, and
 * the parcel form lets the loaded list be passed on without another request.
 */
package ftc.com.findtaxisystem.servicepayment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The payment services on offer, in the {code, msg, ...} answer of the payment endpoints.
 */
public class ServicePaymentResponse implements Parcelable {

    public static final Creator<ServicePaymentResponse> CREATOR = new Creator<ServicePaymentResponse>() {
        @Override
        public ServicePaymentResponse createFromParcel(Parcel in) {
            return new ServicePaymentResponse(in);
        }

        @Override
        public ServicePaymentResponse[] newArray(int size) {
            return new ServicePaymentResponse[size];
        }
    };

    /**
     * An int, so a reply without this key leaves it at 0 rather than null.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("services")
    private ArrayList<ServicePayment> services;

    public ServicePaymentResponse() {
    }

    /**
     * Reads code first as an int, then msg and services, matching the write order exactly.
     */
    protected ServicePaymentResponse(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        services = in.createTypedArrayList(ServicePayment.CREATOR);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null when the reply has no services key.
     */
    public ArrayList<ServicePayment> getServices() {
        return services;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeTypedList(services);
    }
}
