/*
 * Puts a discount search, held under "requestData", together with the base model's token into one
 * request that Gson serializes and Android parcels. writeToParcel writes the token first and the
 * nested data second, and the parcel constructor reads them back in that order. Changing one
 * method without the other would misread the parcel.
 */
package ftc.com.findtaxisystem.servicesearchengine.discount.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseAllinRequestModel;

import com.google.gson.annotations.SerializedName;

public class DiscountSearchAllinRequest extends BaseAllinRequestModel implements Parcelable {

    @SerializedName(value = "requestData")
    private DiscountSearchRequestData requestData;

    public DiscountSearchAllinRequest(Context context) {
        super(context);
    }


    /**
     * Reached through CREATOR; it restores the inherited token and the nested data without needing
     * a Context.
     */
    protected DiscountSearchAllinRequest(Parcel in) {
        token = in.readString();
        requestData = in.readParcelable(DiscountSearchRequestData.class.getClassLoader());
    }

    public DiscountSearchRequestData getRequestData() {
        return requestData;
    }

    public void setRequestData(DiscountSearchRequestData requestData) {
        this.requestData = requestData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        // The nested data goes out with the same flags, and a null value round-trips as null.
        dest.writeParcelable(this.requestData, flags);
    }

    public static final Creator<DiscountSearchAllinRequest> CREATOR = new Creator<DiscountSearchAllinRequest>() {
        @Override
        public DiscountSearchAllinRequest createFromParcel(Parcel source) {
            return new DiscountSearchAllinRequest(source);
        }

        @Override
        public DiscountSearchAllinRequest[] newArray(int size) {
            return new DiscountSearchAllinRequest[size];
        }
    };
}
