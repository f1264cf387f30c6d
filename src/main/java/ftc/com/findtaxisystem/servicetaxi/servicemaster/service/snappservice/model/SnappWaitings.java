/*
 * Represents one waiting option with a key, a price and display text, all kept as strings from
 * JSON. It round-trips through a Parcel for use inside SnappTripResponseEventData lists, and the
 * three strings are read in the same order writeToParcel writes them.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.service.snappservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SnappWaitings implements Parcelable {

    @SerializedName("key")
    private String key;
    /**
     * price stays as text, so any arithmetic needs parsing by the caller, which must handle null
     * or non-numeric values.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("text")
    private String text;

    protected SnappWaitings(Parcel in) {
        key = in.readString();
        price = in.readString();
        text = in.readString();
    }

    public SnappWaitings() {
    }

    public static final Creator<SnappWaitings> CREATOR = new Creator<SnappWaitings>() {
        @Override
        public SnappWaitings createFromParcel(Parcel in) {
            return new SnappWaitings(in);
        }

        @Override
        public SnappWaitings[] newArray(int size) {
            return new SnappWaitings[size];
        }
    };

    public String getKey() {
        return key;
    }

    public String getPrice() {
        return price;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(price);
        dest.writeString(text);
    }
}
