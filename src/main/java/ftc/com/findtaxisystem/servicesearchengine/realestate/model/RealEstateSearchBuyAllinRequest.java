/*
 * Describes a real estate purchase search: the inherited token, an int searchType, and a
 * RealEstateSearchBuyRequestData payload, which Gson writes under the keys searchType and
 * requestData. The Context constructor creates a new request. The Parcel constructor, reached
 * through CREATOR, restores token, searchType and requestData from the stream. searchType is 0
 * until setSearchType is called, and no range is checked here.
 */
package ftc.com.findtaxisystem.servicesearchengine.realestate.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseAllinRequestModel;

import com.google.gson.annotations.SerializedName;

public class RealEstateSearchBuyAllinRequest extends BaseAllinRequestModel implements Parcelable {

    //region VARIABLE
    @SerializedName("searchType")
    private int searchType;

    @SerializedName("requestData")
    private RealEstateSearchBuyRequestData requestData;
    //endregion

    //region CONSTRUCTOR
    public RealEstateSearchBuyAllinRequest(Context context) {
        super(context);
    }

    protected RealEstateSearchBuyAllinRequest(Parcel in) {
        // same order as writeToParcel
        token = in.readString();
        // searchType sits between the token and the payload, so it must be read after the first
        // and before the second.
        searchType = in.readInt();
        requestData = in.readParcelable(RealEstateSearchBuyRequestData.class.getClassLoader());
    }
    //endregion

    //region METHOD

    //region GETTER
    public RealEstateSearchBuyRequestData getRequestData() {
        return requestData;
    }

    public int getSearchType() {
        return searchType;
    }
    //endregion

    //region SETTER
    public void setRequestData(RealEstateSearchBuyRequestData requestData) {
        // The payload's minCredit and maxCredit were already passed through PriceFormatter.format
        // by its setters.
        this.requestData = requestData;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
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
        // Layout example: token, then searchType (say 2), then writeParcelable's class name
        // followed by the payload's ten strings, minCredit through city. A null payload is written
        // as a null marker and read back as null.
        dest.writeString(token);
        dest.writeInt(searchType);
        dest.writeParcelable(requestData, flags);
    }

    /**
     * Android uses this public static final CREATOR to rebuild instances, including inside Bundles
     * and Intents.
     */
    public static final Creator<RealEstateSearchBuyAllinRequest> CREATOR = new Creator<RealEstateSearchBuyAllinRequest>() {
        @Override
        public RealEstateSearchBuyAllinRequest createFromParcel(Parcel in) {
            return new RealEstateSearchBuyAllinRequest(in);
        }

        @Override
        public RealEstateSearchBuyAllinRequest[] newArray(int size) {
            return new RealEstateSearchBuyAllinRequest[size];
        }
    };
    //endregion
}
