/*
 * Bundles a drug store search payload with the token field inherited from the base request. Gson
 * writes the payload under the JSON key requestData, and Android can pass the whole request
 * between components as a Parcelable. The Context constructor builds a new request, while the
 * Parcel constructor rebuilds one from the stream that writeToParcel produced.
 */
package ftc.com.findtaxisystem.servicesearchengine.drugstore.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseAllinRequestModel;

import com.google.gson.annotations.SerializedName;

public class DrugStoreSearchAllinRequest extends BaseAllinRequestModel implements Parcelable {

    //region VARIABLE
    @SerializedName("requestData")
    private DrugStoreSearchRequestData requestData;
    //endregion

    //region CONSTRUCTOR
    public DrugStoreSearchAllinRequest(Context context) {
        super(context);
    }

    /**
     * Reads token first and requestData second, the order writeToParcel writes them, because
     * Parcel values carry no names. A null requestData that was written comes back as null.
     */
    protected DrugStoreSearchAllinRequest(Parcel in) {
        token = in.readString();
        requestData = in.readParcelable(DrugStoreSearchRequestData.class.getClassLoader());
    }
    //endregion

    //region METHOD

    //region GETTER
    public DrugStoreSearchRequestData getRequestData() {
        return requestData;
    }
    //endregion

    //region SETTER
    public void setRequestData(DrugStoreSearchRequestData requestData) {
        this.requestData = requestData;
    }
    //endregion

    @Override
    public int describeContents() {
        return 0;
    }
    //endregion

    //region PARCELABLE
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeParcelable(requestData, flags);
    }

    /**
     * Android finds this field by reflection to rebuild instances, so it must stay public, static,
     * final and named CREATOR.
     */
    public static final Creator<DrugStoreSearchAllinRequest> CREATOR = new Creator<DrugStoreSearchAllinRequest>() {
        @Override
        public DrugStoreSearchAllinRequest createFromParcel(Parcel in) {
            return new DrugStoreSearchAllinRequest(in);
        }

        @Override
        public DrugStoreSearchAllinRequest[] newArray(int size) {
            return new DrugStoreSearchAllinRequest[size];
        }
    };
    //endregion
}
