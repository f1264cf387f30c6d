/*
 * Two price strings that Gson fills; Parcelable lets them travel inside Android parcels and
 * bundles.
 */
package ftc.com.findtaxisystem.baseapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InvoiceResultPrice extends ToStringClass implements Parcelable {

    public InvoiceResultPrice() {
    }

    /**
     * Reads the two strings in the same order writeToParcel writes them; swapping either side
     * alone would exchange the two values.
     */
    protected InvoiceResultPrice(Parcel in) {
        all_snapp = in.readString();
        all_tap30 = in.readString();
    }

    /**
     * Static CREATOR that Parcelable requires for rebuilding instances and allocating arrays.
     */
    public static final Creator<InvoiceResultPrice> CREATOR = new Creator<InvoiceResultPrice>() {
        @Override
        public InvoiceResultPrice createFromParcel(Parcel in) {
            return new InvoiceResultPrice(in);
        }

        @Override
        public InvoiceResultPrice[] newArray(int size) {
            return new InvoiceResultPrice[size];
        }
    };

    @SerializedName("all_snapp")
    private String all_snapp;

    @SerializedName("all_tap30")
    private String all_tap30;

    /// Getter ///

    public String getAll_snapp() {
        return all_snapp;
    }

    public String getAll_tap30() {
        return all_tap30;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(all_snapp);
        dest.writeString(all_tap30);
    }
}
