/*
 * Puts a search title and city, under "requestData", together with the base model's token into one
 * request that Gson serializes and Android parcels. writeToParcel writes the token and then the
 * nested data, and the parcel constructor reads them in that order. A mismatch would shift every
 * value after it.
 */
package ftc.com.findtaxisystem.servicesearchengine.car.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseAllinRequestModel;

import com.google.gson.annotations.SerializedName;

public class CarToolsSearchAllinRequest extends BaseAllinRequestModel implements Parcelable {

    @SerializedName(value = "requestData")
    private CarToolsSearchRequestData requestData;

    public CarToolsSearchAllinRequest(Context context) {
        super(context);
    }


    /**
     * Called through CREATOR; it restores the inherited token and the nested data without needing
     * a Context.
     */
    protected CarToolsSearchAllinRequest(Parcel in) {
        token = in.readString();
        requestData = in.readParcelable(CarToolsSearchRequestData.class.getClassLoader());
    }

    public CarToolsSearchRequestData getRequestData() {
        return requestData;
    }

    public void setRequestData(CarToolsSearchRequestData requestData) {
        this.requestData = requestData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        // The nested data is written with the same flags, and a null value comes back as null.
        dest.writeParcelable(this.requestData, flags);
    }

    public static final Creator<CarToolsSearchAllinRequest> CREATOR = new Creator<CarToolsSearchAllinRequest>() {
        @Override
        public CarToolsSearchAllinRequest createFromParcel(Parcel source) {
            return new CarToolsSearchAllinRequest(source);
        }

        @Override
        public CarToolsSearchAllinRequest[] newArray(int size) {
            return new CarToolsSearchAllinRequest[size];
        }
    };
}
