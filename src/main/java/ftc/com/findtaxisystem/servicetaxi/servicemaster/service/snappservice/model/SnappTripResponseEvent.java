/*
 * Describes one event in a trip response: its type, id, expiry and a nested data payload, parsed
 * by Gson and carried across Android components as a Parcel. SnappTripResponseData2 reads its list
 * of these through CREATOR, so the read order in the Parcel constructor must stay in step with
 * writeToParcel.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SnappTripResponseEvent implements Parcelable {

    @SerializedName("type")
    private String type;
    @SerializedName("evt_id")
    private String evt_id;
    /**
     * expires_in is stored as a string, and no unit conversion or numeric parsing is applied here.
     */
    @SerializedName("expires_in")
    private String expires_in;
    @SerializedName("data")
    private SnappTripResponseEventData data;


    protected SnappTripResponseEvent(Parcel in) {
        type = in.readString();
        evt_id = in.readString();
        expires_in = in.readString();
        // data is the only nested object and may be null. It is read with its own class loader,
        // after the three strings.
        data = in.readParcelable(SnappTripResponseEventData.class.getClassLoader());
    }

    public SnappTripResponseEvent() {
    }

    public static final Creator<SnappTripResponseEvent> CREATOR = new Creator<SnappTripResponseEvent>() {
        @Override
        public SnappTripResponseEvent createFromParcel(Parcel in) {
            return new SnappTripResponseEvent(in);
        }

        @Override
        public SnappTripResponseEvent[] newArray(int size) {
            return new SnappTripResponseEvent[size];
        }
    };

    public SnappTripResponseEventData getData() {
        return data;
    }

    public String getEvt_id() {
        return evt_id;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(evt_id);
        dest.writeString(expires_in);
        dest.writeParcelable(data, flags);
    }
}
