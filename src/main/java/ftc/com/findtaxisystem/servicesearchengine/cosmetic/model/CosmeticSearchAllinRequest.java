/*
 * Puts a cosmetic search, held under "requestData", together with the base model's token into one
 * request for Gson serialization and Android parcelling. The token is written before the nested
 * data and read back in the same order by the parcel constructor, so both methods must change
 * together.
 */
package ftc.com.findtaxisystem.servicesearchengine.cosmetic.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseAllinRequestModel;

import com.google.gson.annotations.SerializedName;

public class CosmeticSearchAllinRequest extends BaseAllinRequestModel implements Parcelable {

    @SerializedName(value = "requestData")
    private CosmeticSearchRequestData requestData;

    public CosmeticSearchAllinRequest(Context context) {
        super(context);
    }


    /**
     * CREATOR calls this constructor; it fills the inherited token and the nested data with no
     * Context involved.
     */
    protected CosmeticSearchAllinRequest(Parcel in) {
        token = in.readString();
        requestData = in.readParcelable(CosmeticSearchRequestData.class.getClassLoader());
    }

    public CosmeticSearchRequestData getRequestData() {
        return requestData;
    }

    public void setRequestData(CosmeticSearchRequestData requestData) {
        this.requestData = requestData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        // Writes the nested data with the caller's flags; a null requestData comes back as null on
        // the other side.
        dest.writeParcelable(this.requestData, flags);
    }

    public static final Creator<CosmeticSearchAllinRequest> CREATOR = new Creator<CosmeticSearchAllinRequest>() {
        @Override
        public CosmeticSearchAllinRequest createFromParcel(Parcel source) {
            return new CosmeticSearchAllinRequest(source);
        }

        @Override
        public CosmeticSearchAllinRequest[] newArray(int size) {
            return new CosmeticSearchAllinRequest[size];
        }
    };
}
