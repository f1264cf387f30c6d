/*
 * Tax line of an invoice: description, price and price_number strings from JSON. It is Parcelable
 * so that InvoiceResponseResult can parcel it as a nested object.
 */
package ftc.com.findtaxisystem.baseapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InvoiceResultTax extends ToStringClass implements Parcelable {

    public InvoiceResultTax() {
    }


    /**
     * Parcel order is description, price, price_number, matching writeToParcel rather than the
     * field declaration order. Parcel values carry no names, so only their position ties each read
     * to its write.
     */
    protected InvoiceResultTax(Parcel in) {
        description = in.readString();
        price = in.readString();
        price_number = in.readString();
    }

    /**
     * Static CREATOR that Parcelable requires; InvoiceResponseResult's readParcelable relies on
     * it.
     */
    public static final Creator<InvoiceResultTax> CREATOR = new Creator<InvoiceResultTax>() {
        @Override
        public InvoiceResultTax createFromParcel(Parcel in) {
            return new InvoiceResultTax(in);
        }

        @Override
        public InvoiceResultTax[] newArray(int size) {
            return new InvoiceResultTax[size];
        }
    };

    @SerializedName("price_number")
    private String price_number;

    @SerializedName("description")
    private String description;

    @SerializedName("price")
    private String price;


    /// Getter ///

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_number() {
        return price_number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(price);
        dest.writeString(price_number);
    }
}
