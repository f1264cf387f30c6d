/*
 * Describes a real estate rental search: the inherited token, an int searchType, and a
 * RealEstateSearchRentRequestData payload, which Gson serializes under searchType and requestData.
 * New requests use the Context constructor. Parceled ones are rebuilt by CREATOR through the
 * Parcel constructor, which reads back the token, searchType and payload. searchType starts at 0
 * and is stored without any range check.
 */
package ftc.com.findtaxisystem.servicesearchengine.realestate.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.servicesearchengine.base.model.BaseAllinRequestModel;

import com.google.gson.annotations.SerializedName;

public class RealEstateSearchRentAllinRequest extends BaseAllinRequestModel implements Parcelable {

    //region VARIABLE
    @SerializedName("searchType")
    private int searchType;

    @SerializedName("requestData")
    private RealEstateSearchRentRequestData requestData;
    //endregion

    //region CONSTRUCTOR
    public RealEstateSearchRentAllinRequest(Context context) {
        super(context);
    }

    /**
     * Reads in the exact order writeToParcel writes: token string, searchType int, then the
     * payload. Moving searchType would misalign every later read.
     */
    protected RealEstateSearchRentAllinRequest(Parcel in) {
        token = in.readString();
        searchType = in.readInt();
        requestData = in.readParcelable(RealEstateSearchRentRequestData.class.getClassLoader());
    }
    //endregion

    //region METHOD

    //region GETTER
    public RealEstateSearchRentRequestData getRequestData() {
        return requestData;
    }

    public int getSearchType() {
        return searchType;
    }
    //endregion

    //region SETTER
    public void setRequestData(RealEstateSearchRentRequestData requestData) {
        // The payload's rent and mortgage bounds were already run through PriceFormatter.format by
        // its setters.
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
        // Layout example: token, then searchType (say 1), then the payload's class name and its
        // twelve strings, minRent through city. A null payload round-trips as null.
        dest.writeString(token);
        dest.writeInt(searchType);
        dest.writeParcelable(requestData, flags);
    }

    /**
     * Required by Android under this exact name to recreate the request from a Parcel.
     */
    public static final Creator<RealEstateSearchRentAllinRequest> CREATOR = new Creator<RealEstateSearchRentAllinRequest>() {
        @Override
        public RealEstateSearchRentAllinRequest createFromParcel(Parcel in) {
            return new RealEstateSearchRentAllinRequest(in);
        }

        @Override
        public RealEstateSearchRentAllinRequest[] newArray(int size) {
            return new RealEstateSearchRentAllinRequest[size];
        }
    };
    //endregion
}
