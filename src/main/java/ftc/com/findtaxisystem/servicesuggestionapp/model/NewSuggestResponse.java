/*
 * Holds a status code, a message and an AdsConfig list filled from JSON by Gson, and passes them
 * between Android components as a Parcelable; the Parcel constructor and writeToParcel must read
 * and write the three fields in the same order.
 */
package ftc.com.findtaxisystem.servicesuggestionapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ftc.com.findtaxisystem.baseapp.model.AdsConfig;

import java.util.ArrayList;

public class NewSuggestResponse implements Parcelable {

    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String msg;

    /**
     * Filled from the JSON key data, not from a key named suggestDataList.
     */
    @SerializedName("data")
    private ArrayList<AdsConfig> suggestDataList;

    public NewSuggestResponse() {
    }

    /**
     * Reads status, msg, then the list, mirroring writeToParcel; a null list written there comes
     * back null, because writeTypedList marks it with -1.
     */
    protected NewSuggestResponse(Parcel in) {
        status = in.readInt();
        msg = in.readString();
        suggestDataList = in.createTypedArrayList(AdsConfig.CREATOR);
    }

    public static final Creator<NewSuggestResponse> CREATOR = new Creator<NewSuggestResponse>() {
        @Override
        public NewSuggestResponse createFromParcel(Parcel in) {
            return new NewSuggestResponse(in);
        }

        @Override
        public NewSuggestResponse[] newArray(int size) {
            return new NewSuggestResponse[size];
        }
    };

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<AdsConfig> getSuggestDataList() {
        return suggestDataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(msg);
        dest.writeTypedList(suggestDataList);
    }
}
