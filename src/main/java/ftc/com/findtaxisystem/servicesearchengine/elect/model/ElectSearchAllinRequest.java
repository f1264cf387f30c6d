/*
 * Pairs an Elect search payload with the token inherited from the base request, so Gson can emit
 * the payload under requestData and Android can parcel the request. New requests come from the
 * Context constructor. Parceled ones are rebuilt through CREATOR, which calls the Parcel
 * constructor to read token and then the nested data.
 */
package ftc.com.findtaxisystem.servicesearchengine.elect.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseAllinRequestModel;

import com.google.gson.annotations.SerializedName;

public class ElectSearchAllinRequest extends BaseAllinRequestModel implements Parcelable {

    //region VARIABLE
    @SerializedName("requestData")
    private ElectSearchRequestData requestData;
    //endregion

    //region CONSTRUCTOR
    public ElectSearchAllinRequest(Context context) {
        super(context);
    }

    /**
     * Reads token before requestData to mirror writeToParcel. If requestData was null when
     * written, it is read back as null.
     */
    protected ElectSearchAllinRequest(Parcel in) {
        token = in.readString();
        requestData = in.readParcelable(ElectSearchRequestData.class.getClassLoader());
    }
    //endregion

    //region METHOD

    //region GETTER
    public ElectSearchRequestData getRequestData() {
        return requestData;
    }
    //endregion

    //region SETTER
    public void setRequestData(ElectSearchRequestData requestData) {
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
        // Writes two values: the token string, then requestData as its class name followed by its
        // own two strings.
        dest.writeString(token);
        dest.writeParcelable(requestData, flags);
    }

    public static final Creator<ElectSearchAllinRequest> CREATOR = new Creator<ElectSearchAllinRequest>() {
        @Override
        public ElectSearchAllinRequest createFromParcel(Parcel in) {
            return new ElectSearchAllinRequest(in);
        }

        @Override
        public ElectSearchAllinRequest[] newArray(int size) {
            return new ElectSearchAllinRequest[size];
        }
    };
    //endregion
}
