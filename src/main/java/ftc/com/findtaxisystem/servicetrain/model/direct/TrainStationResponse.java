/*
 * Wraps a station list reply with a code and a message. Gson fills it, and as a Parcelable it can
 * be passed between Android components. It has the same shape as TrainSearchResponse but holds
 * TrainStationData entries.
 */
package ftc.com.findtaxisystem.servicetrain.model.direct;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class TrainStationResponse extends ToStringClass implements Parcelable {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private ArrayList<TrainStationData> data;

    public TrainStationResponse() {

    }

    protected TrainStationResponse(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        // Each station is rebuilt through TrainStationData.CREATOR, so the layout must match
        // TrainStationData.writeToParcel. A list written as null is read back as null.
        data = in.createTypedArrayList(TrainStationData.CREATOR);
    }

    public static final Creator<TrainStationResponse> CREATOR = new Creator<TrainStationResponse>() {
        @Override
        public TrainStationResponse createFromParcel(Parcel in) {
            return new TrainStationResponse(in);
        }

        @Override
        public TrainStationResponse[] newArray(int size) {
            return new TrainStationResponse[size];
        }
    };

    public int getCode() {
        return code;
    }

    public ArrayList<TrainStationData> getData() {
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
        // Writes code, msg, then the typed list, in the same order the Parcel constructor reads
        // them. Changing one side alone would misread the message or the list.
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeTypedList(data);
    }
}
