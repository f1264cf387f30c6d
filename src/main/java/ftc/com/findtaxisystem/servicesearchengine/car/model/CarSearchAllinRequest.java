/*
 * Puts car search criteria and the base model's token into one request. Gson names the criteria
 * "requestData", and Android can pass the request as a Parcelable. writeToParcel writes the token
 * first and the nested data second, and the parcel constructor reads them back in that order, so
 * the two must change together.
 */
package ftc.com.findtaxisystem.servicesearchengine.car.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseAllinRequestModel;

import com.google.gson.annotations.SerializedName;

public class CarSearchAllinRequest extends BaseAllinRequestModel implements Parcelable {

    @SerializedName(value = "requestData")
    private CarSearchRequestData requestData;


    public CarSearchAllinRequest(Context context) {
        super(context);
    }


    /**
     * Rebuilds the request from a parcel without a Context; the token set here is inherited from
     * the base model.
     */
    protected CarSearchAllinRequest(Parcel in) {
        token = in.readString();
        requestData = in.readParcelable(CarSearchRequestData.class.getClassLoader());
    }

    public CarSearchRequestData getRequestData() {
        return requestData;
    }

    public void setRequestData(CarSearchRequestData requestData) {
        this.requestData = requestData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        // A null requestData is written as null and read back as null by the constructor.
        dest.writeParcelable(this.requestData, flags);
    }

    public static final Creator<CarSearchAllinRequest> CREATOR = new Creator<CarSearchAllinRequest>() {
        @Override
        public CarSearchAllinRequest createFromParcel(Parcel source) {
            return new CarSearchAllinRequest(source);
        }

        @Override
        public CarSearchAllinRequest[] newArray(int size) {
            return new CarSearchAllinRequest[size];
        }
    };
}
