/*
 * Request body for an apparel search: the inherited token plus a nested ApparelSearchRequestData,
 * which Gson writes under requestData. It is also Parcelable, so it can be passed between Android
 * components. The Context constructor fills the token from preferences, and the Parcel constructor
 * restores the token and data in the order writeToParcel wrote them.
 */
package ftc.com.findtaxisystem.servicesearchengine.apparel.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseAllinRequestModel;

import com.google.gson.annotations.SerializedName;

public class ApparelSearchRequest extends BaseAllinRequestModel implements Parcelable {
    public static final Creator<ApparelSearchRequest> CREATOR = new Creator<ApparelSearchRequest>() {
        @Override
        public ApparelSearchRequest createFromParcel(Parcel source) {
            return new ApparelSearchRequest(source);
        }

        @Override
        public ApparelSearchRequest[] newArray(int size) {
            return new ApparelSearchRequest[size];
        }
    };
    @SerializedName("requestData")
    private ApparelSearchRequestData requestData;

    public ApparelSearchRequest(Context context) {
        super(context);
    }

    /**
     * Uses the no-argument base constructor, so the token comes only from the parcel, never from
     * preferences. The read order must match writeToParcel.
     */
    protected ApparelSearchRequest(Parcel in) {
        this.token = in.readString();
        // The class loader lets the nested Parcelable be recreated, and a null written by
        // writeParcelable comes back as null.
        this.requestData = in.readParcelable(ApparelSearchRequestData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ApparelSearchRequestData getRequestData() {
        return requestData;
    }

    public void setRequestData(ApparelSearchRequestData requestData) {
        this.requestData = requestData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeParcelable(this.requestData, flags);
    }
}
