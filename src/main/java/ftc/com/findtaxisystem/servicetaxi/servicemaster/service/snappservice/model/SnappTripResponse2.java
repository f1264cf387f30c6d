/*
 * Has the same envelope shape as SnappTripResponse but uses the second data type, plus a json
 * string that callers can attach with setJson.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SnappTripResponse2 implements Parcelable {
    @SerializedName("data")
    private SnappTripResponseData2 data;
    @SerializedName("status")
    private int status;

    private String json;

    public SnappTripResponse2() {
    }

    /**
     * Reads status and then data, matching the write order in writeToParcel.
     */
    protected SnappTripResponse2(Parcel in) {
        status = in.readInt();
        data = in.readParcelable(SnappTripResponseData2.class.getClassLoader());
    }

    public static final Creator<SnappTripResponse2> CREATOR = new Creator<SnappTripResponse2>() {
        @Override
        public SnappTripResponse2 createFromParcel(Parcel in) {
            return new SnappTripResponse2(in);
        }

        @Override
        public SnappTripResponse2[] newArray(int size) {
            return new SnappTripResponse2[size];
        }
    };

    public SnappTripResponseData2 getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeParcelable(data, flags);
    }
}
