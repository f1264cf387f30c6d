/*
 * The data part of the trip reply: a time value and the list of trip events. Gson fills both, and
 * when parcelled the events are written as a typed list.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SnappTripResponseData implements Parcelable {
    @SerializedName("events")
    private ArrayList<SnappTripResponseEvent> events;
    @SerializedName("time")
    private long time;

    public SnappTripResponseData() {
    }

    protected SnappTripResponseData(Parcel in) {
        time = in.readLong();
        // Uses the event type's CREATOR to rebuild each element. A null list written by
        // writeTypedList comes back as null rather than as an empty list.
        events = in.createTypedArrayList(SnappTripResponseEvent.CREATOR);
    }

    public static final Creator<SnappTripResponseData> CREATOR = new Creator<SnappTripResponseData>() {
        @Override
        public SnappTripResponseData createFromParcel(Parcel in) {
            return new SnappTripResponseData(in);
        }

        @Override
        public SnappTripResponseData[] newArray(int size) {
            return new SnappTripResponseData[size];
        }
    };

    public ArrayList<SnappTripResponseEvent> getEvents() {
        return events;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes time first and then the list, matching the read order in the Parcel constructor.
        dest.writeLong(time);
        dest.writeTypedList(events);
    }
}
