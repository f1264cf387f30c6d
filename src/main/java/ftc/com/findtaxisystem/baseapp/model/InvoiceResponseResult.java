/*
 * Holds one invoice that Gson fills from JSON and that can pass between Android components as a
 * Parcelable. Its id, status and date strings sit alongside nested InvoiceResultTrip and
 * InvoiceResultTax objects, which parcel themselves through their own CREATOR fields. The status
 * checks lowercase the stored status and compare it with a fixed word.
 */
package ftc.com.findtaxisystem.baseapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InvoiceResponseResult extends ToStringClass implements Parcelable {

    public InvoiceResponseResult() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, status, date, trip, tax. Changing
     * either side alone shifts every later value.
     */
    protected InvoiceResponseResult(Parcel in) {
        id = in.readString();
        status = in.readString();
        date = in.readString();
        trip = in.readParcelable(InvoiceResultTrip.class.getClassLoader());
        tax = in.readParcelable(InvoiceResultTax.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays.
     */
    public static final Creator<InvoiceResponseResult> CREATOR = new Creator<InvoiceResponseResult>() {
        @Override
        public InvoiceResponseResult createFromParcel(Parcel in) {
            return new InvoiceResponseResult(in);
        }

        @Override
        public InvoiceResponseResult[] newArray(int size) {
            return new InvoiceResponseResult[size];
        }
    };

    @SerializedName("id")
    private String id;

    @SerializedName("status")
    private String status;

    @SerializedName("date")
    private String date;

    @SerializedName("trip")
    private InvoiceResultTrip trip;

    @SerializedName("tax")
    private InvoiceResultTax tax;

    /// Getter ///

    public String getDate() {
        return date;
    }

    /**
     * The only setter here; it changes status, which the three status checks read.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public InvoiceResultTax getTax() {
        return tax;
    }

    public InvoiceResultTrip getTrip() {
        return trip;
    }

    /// Method ///

    public boolean isInvoiceFailed() {
        // Matches "failed" in any letter case, such as "FAILED" or "Failed"; status must be
        // non-null because toLowerCase is called on it.
        return status.toLowerCase().contentEquals("failed".toLowerCase());
    }

    /**
     * Same case-insensitive check against "waiting", with the same non-null requirement on status.
     */
    public boolean isInvoiceWaiting() {
        return status.toLowerCase().contentEquals("waiting".toLowerCase());
    }

    public boolean isPaidInvoice() {
        return status.toLowerCase().contentEquals("paid".toLowerCase());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each nested object's class so that readParcelable can rebuild
        // trip and tax; a null trip or tax is written and read back as null.
        dest.writeString(id);
        dest.writeString(status);
        dest.writeString(date);
        dest.writeParcelable(trip, flags);
        dest.writeParcelable(tax, flags);
    }
}
