/*
 * Top-level envelope for a trip reply. Gson fills status and data, and the object can be handed
 * between Android components as a Parcelable; the nested data object parcels its own events.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SnappTripResponse implements Parcelable {
    @SerializedName("data")
    private SnappTripResponseData data;
    @SerializedName("status")
    private int status;

    public SnappTripResponse() {
    }

    /**
     * Reads status before data because writeToParcel writes it first. Swapping the order on either
     * side would misread the stream.
     */
    protected SnappTripResponse(Parcel in) {
        status = in.readInt();
        data = in.readParcelable(SnappTripResponseData.class.getClassLoader());
    }

    public static final Creator<SnappTripResponse> CREATOR = new Creator<SnappTripResponse>() {
        @Override
        public SnappTripResponse createFromParcel(Parcel in) {
            return new SnappTripResponse(in);
        }

        @Override
        public SnappTripResponse[] newArray(int size) {
            return new SnappTripResponse[size];
        }
    };

    public SnappTripResponseData getData() {
        return data;
    }

    public int getStatus() {
        return status;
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
