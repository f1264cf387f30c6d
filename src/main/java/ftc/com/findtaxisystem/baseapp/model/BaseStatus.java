/*
 * Gson model of a status reply, with an int code and a message, ticket and payment status strings,
 * an id, a registration time and a description. It can also be passed between Android components
 * as a Parcelable. The Parcel constructor and writeToParcel must keep the same seven-field order.
 */
package ftc.com.findtaxisystem.baseapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BaseStatus implements Parcelable {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    /**
     * The JSON key is "status_Tick" while the field and its getter use statusTicket.
     */
    @SerializedName("status_Tick")
    private String statusTicket;
    @SerializedName("status_pay")
    private String statusPay;
    @SerializedName("id")
    private String id;
    @SerializedName("regTime")
    private String regTime;
    @SerializedName("description")
    private String description;

    public BaseStatus() {

    }

    /**
     * Reads code as an int first and then the six strings, matching writeToParcel.
     */
    protected BaseStatus(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        statusTicket = in.readString();
        statusPay = in.readString();
        id = in.readString();
        regTime = in.readString();
        description = in.readString();
    }

    public static final Creator<BaseStatus> CREATOR = new Creator<BaseStatus>() {
        @Override
        public BaseStatus createFromParcel(Parcel in) {
            return new BaseStatus(in);
        }

        @Override
        public BaseStatus[] newArray(int size) {
            return new BaseStatus[size];
        }
    };

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getRegTime() {
        return regTime;
    }

    public String getStatusPay() {
        return statusPay;
    }

    public String getStatusTicket() {
        return statusTicket;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written and read at the same position on both sides, or every later
        // value shifts.
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeString(statusTicket);
        dest.writeString(statusPay);
        dest.writeString(id);
        dest.writeString(regTime);
        dest.writeString(description);
    }
}
