/*
 * Combines a home tools search payload with the inherited token into one request. Gson serializes
 * the payload under requestData, and Parcelable lets the request cross Android component
 * boundaries. The Context constructor starts a new request. CREATOR and the Parcel constructor
 * restore the token and the nested data in the order writeToParcel emits them.
 */
package ftc.com.findtaxisystem.servicesearchengine.hometools.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseAllinRequestModel;

import com.google.gson.annotations.SerializedName;

public class HomeToolsSearchAllinRequest extends BaseAllinRequestModel implements Parcelable {

    //region VARIABLE
    @SerializedName("requestData")
    private HomeToolsSearchRequestData requestData;
    //endregion

    //region CONSTRUCTOR
    public HomeToolsSearchAllinRequest(Context context) {
        super(context);
    }

    /**
     * The token string comes first in the stream and the nested data second, so reading them in
     * any other order would misread both. A null requestData round-trips as null.
     */
    protected HomeToolsSearchAllinRequest(Parcel in) {
        token = in.readString();
        requestData = in.readParcelable(HomeToolsSearchRequestData.class.getClassLoader());
    }
    //endregion

    //region METHOD

    //region GETTER
    public HomeToolsSearchRequestData getRequestData() {
        return requestData;
    }
    //endregion

    //region SETTER
    public void setRequestData(HomeToolsSearchRequestData requestData) {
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
     * Android requires this public static final CREATOR to unparcel the class.
     */
    public static final Creator<HomeToolsSearchAllinRequest> CREATOR = new Creator<HomeToolsSearchAllinRequest>() {
        @Override
        public HomeToolsSearchAllinRequest createFromParcel(Parcel in) {
            return new HomeToolsSearchAllinRequest(in);
        }

        @Override
        public HomeToolsSearchAllinRequest[] newArray(int size) {
            return new HomeToolsSearchAllinRequest[size];
        }
    };
    //endregion
}
