/*
 * Holds the result of a service payment call: a status code, a message and a nested data object,
 * filled by Gson from "code", "msg" and "data". As a Parcelable it can travel in a Bundle or
 * Intent. The parcel constructor reads an int, a string and a parcelable in the same order that
 * writeToParcel writes them.
 */
package ftc.com.findtaxisystem.servicepayment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RunServicePaymentResponse implements Parcelable {
    public static final Creator<RunServicePaymentResponse> CREATOR = new Creator<RunServicePaymentResponse>() {
        @Override
        public RunServicePaymentResponse createFromParcel(Parcel in) {
            return new RunServicePaymentResponse(in);
        }

        @Override
        public RunServicePaymentResponse[] newArray(int size) {
            return new RunServicePaymentResponse[size];
        }
    };
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private RunServicePaymentResponseData data;

    //region main
    public RunServicePaymentResponse() {
    }

    /**
     * The read order must match writeToParcel: int code, then string msg, then parcelable data.
     * Any change to one side needs the same change on the other.
     */
    protected RunServicePaymentResponse(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        // The class loader of RunServicePaymentResponseData lets the Parcel create the nested
        // object. If null was written, null comes back.
        data = in.readParcelable(RunServicePaymentResponseData.class.getClassLoader());
    }
    //endregion

    //region getter

    public int getCode() {
        return code;
    }

    public RunServicePaymentResponseData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
    //endregion

    //region main
    @Override
    public int describeContents() {
        // Returns 0 because the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeParcelable(data, flags);
    }
    //endregion
}
