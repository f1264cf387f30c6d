/*
 * Wraps the reply to an internet package query: a message, a text code and the list found under
 * the JSON key "data". The list holds one InternetPackageData per group. It is Parcelable so the
 * whole reply can be passed between components, with the list written and read as a typed list.
 */
package ftc.com.findtaxisystem.servicepayment.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class InternetPackageResponse implements Parcelable {

    public static final Creator<InternetPackageResponse> CREATOR = new Creator<InternetPackageResponse>() {
        @Override
        public InternetPackageResponse createFromParcel(Parcel in) {
            return new InternetPackageResponse(in);
        }

        @Override
        public InternetPackageResponse[] newArray(int size) {
            return new InternetPackageResponse[size];
        }
    };

    @SerializedName(value = "msg")
    private String msg;

    @SerializedName(value = "code")
    private String code;

    /**
     * The field name differs from its JSON key "data", and the annotation keeps the mapping.
     */
    @SerializedName(value = "data")
    private ArrayList<InternetPackageData> internetPackageData;

    public InternetPackageResponse() {
    }

    protected InternetPackageResponse(Parcel in) {
        msg = in.readString();
        code = in.readString();
        // Reads msg before code, matching writeToParcel rather than the order in which the fields
        // are declared.
        internetPackageData = in.createTypedArrayList(InternetPackageData.CREATOR);
    }

    /**
     * For example, "200" gives 200, while null or "ERR" give 0.
     */
    public int getCode() {
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return 0;
        }
    }

    public ArrayList<InternetPackageData> getInternetPackageData() {
        return internetPackageData;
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
        dest.writeString(msg);
        dest.writeString(code);
        dest.writeTypedList(internetPackageData);
    }
}
