/*
 * Trip summary of an invoice with count, price and max_price kept as raw strings. Gson fills it,
 * and Parcelable lets InvoiceResponseResult nest it inside a parcel.
 */
package ftc.com.findtaxisystem.baseapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InvoiceResultTrip extends ToStringClass implements Parcelable {

    public InvoiceResultTrip() {
    }

    /**
     * Reads count, price and max_price in the order writeToParcel writes them; adding a field on
     * one side only would shift the later strings into the wrong fields.
     */
    protected InvoiceResultTrip(Parcel in) {
        count = in.readString();
        price = in.readString();
        max_price = in.readString();
    }

    /**
     * Static CREATOR that Parcelable requires; InvoiceResponseResult's readParcelable relies on
     * it.
     */
    public static final Creator<InvoiceResultTrip> CREATOR = new Creator<InvoiceResultTrip>() {
        @Override
        public InvoiceResultTrip createFromParcel(Parcel in) {
            return new InvoiceResultTrip(in);
        }

        @Override
        public InvoiceResultTrip[] newArray(int size) {
            return new InvoiceResultTrip[size];
        }
    };

    @SerializedName("count")
    private String count;

    @SerializedName("price")
    private String price;

    @SerializedName("max_price")
    private String max_price;

    /// Getter ///

    public String getCount() {
        return count;
    }

    public String getMax_price() {
        return max_price;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(count);
        dest.writeString(price);
        dest.writeString(max_price);
    }
}
