/*
 * Carries the from, to and date strings of a booking's detail block as Gson decodes them.
 * TrainBookingDataResponse nests it with writeParcelable and readParcelable. The three strings are
 * written and read in the same order, and a null in any of them is carried through by writeString
 * and readString.
 */
package ftc.com.findtaxisystem.servicetrain.model.direct;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

public class TrainBookingDataDetailResponse extends ToStringClass implements Parcelable {
    @SerializedName("from")
    private String from;
    @SerializedName("to")
    private String to;
    @SerializedName("date")
    private String date;

    /**
     * This must read from, to and date in the same order that writeToParcel writes them.
     */
    protected TrainBookingDataDetailResponse(Parcel in) {
        from = in.readString();
        to = in.readString();
        date = in.readString();
    }

    public TrainBookingDataDetailResponse() {
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getDate() {
        return date;
    }

    public static final Creator<TrainBookingDataDetailResponse> CREATOR = new Creator<TrainBookingDataDetailResponse>() {
        @Override
        public TrainBookingDataDetailResponse createFromParcel(Parcel in) {
            return new TrainBookingDataDetailResponse(in);
        }

        @Override
        public TrainBookingDataDetailResponse[] newArray(int size) {
            return new TrainBookingDataDetailResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(date);
    }
}
