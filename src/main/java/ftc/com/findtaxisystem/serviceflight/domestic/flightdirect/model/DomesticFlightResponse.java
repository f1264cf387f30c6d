/*
 * Wraps a flight-search reply of an int code, a message and a list of DomesticFlight entries,
 * filled by Gson and passed between Android components as a Parcelable. Parcelling hands each list
 * element to DomesticFlight's own writeToParcel and CREATOR, so the two classes must stay in step.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class DomesticFlightResponse implements Parcelable {

    //=================================================================== FILED
    @SerializedName("code")
    private int code ;
    @SerializedName("msg")
    private String msg ;
    @SerializedName("data")
    private ArrayList<DomesticFlight> data ;

    //=================================================================== CONSTRUCT
    public DomesticFlightResponse() {
    }

    //=================================================================== LOGIC
    protected DomesticFlightResponse(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        // createTypedArrayList builds each element with DomesticFlight.CREATOR and pairs with
        // writeTypedList below; a null list written there comes back as null here, not as an empty
        // list.
        data = in.createTypedArrayList(DomesticFlight.CREATOR);
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this response; it is
     * null when the JSON had no data key.
     */
    public ArrayList<DomesticFlight> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    //=================================================================== IMPLEMENT
    public static final Creator<DomesticFlightResponse> CREATOR = new Creator<DomesticFlightResponse>() {
        @Override
        public DomesticFlightResponse createFromParcel(Parcel in) {
            return new DomesticFlightResponse(in);
        }

        @Override
        public DomesticFlightResponse[] newArray(int size) {
            return new DomesticFlightResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes code, msg, data in the same order the Parcel constructor reads them.
        parcel.writeInt(code);
        parcel.writeString(msg);
        parcel.writeTypedList(data);
    }
}
