/*
 * Wraps a bill reply: a code, a message and one nested BillData. It can be filled by Gson or
 * rebuilt from a Parcel, and the nested data is carried with writeParcelable and readParcelable.
 */
package ftc.com.findtaxisystem.servicepayment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BillResponse implements Parcelable {

    public static final Creator<BillResponse> CREATOR = new Creator<BillResponse>() {
        @Override
        public BillResponse createFromParcel(Parcel in) {
            return new BillResponse(in);
        }

        @Override
        public BillResponse[] newArray(int size) {
            return new BillResponse[size];
        }
    };

    @SerializedName(value = "code")
    private String code;

    @SerializedName(value = "msg")
    private String msg;

    @SerializedName(value = "data")
    private BillData data;

    public BillResponse() {
    }

    protected BillResponse(Parcel in) {
        code = in.readString();
        msg = in.readString();
        // Uses BillData's class loader so that readParcelable can find the class by the name
        // writeParcelable recorded. A null data value written earlier reads back as null.
        data = in.readParcelable(BillData.class.getClassLoader());
    }

    /**
     * Parses the stored text code. A missing or non-numeric code, such as null or "OK", returns 0,
     * which cannot be told apart from a literal "0".
     */
    public int getCode() {
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return 0;
        }
    }

    public BillData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
        dest.writeParcelable(data, flags);
    }
}
