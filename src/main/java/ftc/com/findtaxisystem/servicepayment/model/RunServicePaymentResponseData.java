/*
 * Carries a payment the server has opened between JSON and Android parcels: Gson fills the three
 * strings from the keys named in the SerializedName annotations, and the Parcelable half lets the
 * object travel in an Intent or Bundle between screens.
 */
package ftc.com.findtaxisystem.servicepayment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A payment the server has opened: its id (paid from the wallet by id), the bank gateway URL and
 * a description of what is paid.
 */
public class RunServicePaymentResponseData implements Parcelable {

    public static final Creator<RunServicePaymentResponseData> CREATOR = new Creator<RunServicePaymentResponseData>() {
        @Override
        public RunServicePaymentResponseData createFromParcel(Parcel in) {
            return new RunServicePaymentResponseData(in);
        }

        @Override
        public RunServicePaymentResponseData[] newArray(int size) {
            return new RunServicePaymentResponseData[size];
        }
    };

    @SerializedName("id")
    private String id;
    @SerializedName("bank")
    private String bank;
    @SerializedName("desription")
    private String desription;

    public RunServicePaymentResponseData() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them: id, bank, then desription.
     * Changing one order without the other would swap values, so the gateway URL could land in id.
     */
    protected RunServicePaymentResponseData(Parcel in) {
        id = in.readString();
        bank = in.readString();
        desription = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getBank() {
        return bank;
    }

    public String getDesription() {
        return desription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bank);
        dest.writeString(desription);
    }
}
