/*
 * Wraps a train search reply: a code, a message and the list of TrainSearchData offers. Gson fills
 * it, and as a Parcelable the whole result list can be passed between Android components at once.
 */
package ftc.com.findtaxisystem.servicetrain.model.direct;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class TrainSearchResponse extends ToStringClass implements Parcelable{

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private ArrayList<TrainSearchData> data;

    public TrainSearchResponse() {

    }

    protected TrainSearchResponse(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        // createTypedArrayList rebuilds each offer through TrainSearchData.CREATOR. A null list
        // written by writeTypedList comes back as null, not as an empty list.
        data = in.createTypedArrayList(TrainSearchData.CREATOR);
    }

    public static final Creator<TrainSearchResponse> CREATOR = new Creator<TrainSearchResponse>() {
        @Override
        public TrainSearchResponse createFromParcel(Parcel in) {
            return new TrainSearchResponse(in);
        }

        @Override
        public TrainSearchResponse[] newArray(int size) {
            return new TrainSearchResponse[size];
        }
    };

    public int getCode() {
        return code;
    }

    public ArrayList<TrainSearchData> getData() {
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
        dest.writeInt(code);
        dest.writeString(msg);
        // Writes the list length and then each element's own writeToParcel output, matching the
        // read in the Parcel constructor.
        dest.writeTypedList(data);
    }
}
