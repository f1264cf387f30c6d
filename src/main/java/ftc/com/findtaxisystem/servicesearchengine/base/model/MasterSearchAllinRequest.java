/*
 * Wraps search input, a MasterSearchRequestData, inside the base request built from a Context, and
 * passes it between Android components as a Parcelable. The Context constructor leaves requestData
 * null until setRequestData is called.
 */
package ftc.com.findtaxisystem.servicesearchengine.base.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MasterSearchAllinRequest extends BaseAllinRequestModel implements Parcelable {
    @SerializedName("requestData")
    private MasterSearchRequestData requestData;

    public MasterSearchAllinRequest(Context context) {
        super(context);
    }

    /**
     * Restores the inherited token and the nested search data without a Context; the order, token
     * and then requestData, must match writeToParcel.
     */
    protected MasterSearchAllinRequest(Parcel in) {
        token = in.readString();
        // The class loader lets the platform find MasterSearchRequestData's CREATOR when
        // rebuilding the nested object.
        requestData = in.readParcelable(MasterSearchRequestData.class.getClassLoader());
    }
    public MasterSearchRequestData getRequestData() {
        return requestData;
    }

    public void setRequestData(MasterSearchRequestData requestData) {
        this.requestData = requestData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeParcelable(requestData, flags);
    }

    public static final Creator<MasterSearchAllinRequest> CREATOR = new Creator<MasterSearchAllinRequest>() {
        @Override
        public MasterSearchAllinRequest createFromParcel(Parcel in) {
            return new MasterSearchAllinRequest(in);
        }

        @Override
        public MasterSearchAllinRequest[] newArray(int size) {
            return new MasterSearchAllinRequest[size];
        }
    };
}
