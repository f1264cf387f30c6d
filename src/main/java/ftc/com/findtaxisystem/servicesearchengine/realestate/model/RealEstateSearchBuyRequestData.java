package ftc.com.findtaxisystem.servicesearchengine.realestate.model;

import app.helpers.PriceFormatter;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

/**
 * Filters for a buy search. Every value is kept as a string, including sizes, ages, floors and
 * rooms. Only the two credit setters pass their input through PriceFormatter.
 */
public class RealEstateSearchBuyRequestData extends ToStringClass implements Parcelable {

    //region PROPERTY
    @SerializedName("minCredit")
    private String minCredit;

    @SerializedName("maxCredit")
    private String maxCredit;

    @SerializedName("minSize")
    private String minSize;

    @SerializedName("maxSize")
    private String maxSize;

    @SerializedName("rooms")
    private String rooms;

    @SerializedName("minBuildingAge")
    private String minBuildingAge;

    @SerializedName("maxBuildingAge")
    private String maxBuildingAge;

    @SerializedName("minFloor")
    private String minFloor;

    @SerializedName("maxFloor")
    private String maxFloor;

    @SerializedName("city")
    private String city;

    //endregion

    //region CONSTRUCTOR
    public RealEstateSearchBuyRequestData() {
    }

    /**
     * Reads the ten strings in the exact order writeToParcel writes them. A new field must go at
     * the same position in both methods. Fields are assigned directly here, so credit values
     * restored from a parcel are not formatted a second time.
     */
    protected RealEstateSearchBuyRequestData(Parcel in) {
        minCredit = in.readString();
        maxCredit = in.readString();
        minSize = in.readString();
        maxSize = in.readString();
        rooms = in.readString();
        minBuildingAge = in.readString();
        maxBuildingAge = in.readString();
        minFloor = in.readString();
        maxFloor = in.readString();
        city = in.readString();
    }
    //endregion

    //region METHOD

    //region GETTER CITY
    public String getCity() {
        return city;
    }
    //endregion

    //region GETTER MAX BUILDING AGE
    public String getMaxBuildingAge() {
        return maxBuildingAge;
    }
    //endregion

    //region GETTER MAX CREDIT
    public String getMaxCredit() {
        return maxCredit;
    }
    //endregion

    //region GETTER MAX FLOOR
    public String getMaxFloor() {
        return maxFloor;
    }
    //endregion

    //region GETTER MAX SIZE
    public String getMaxSize() {
        return maxSize;
    }
    //endregion

    //region GETTER MIN BUILDING AGE
    public String getMinBuildingAge() {
        return minBuildingAge;
    }
    //endregion

    //region GETTER MIN CREDIT
    public String getMinCredit() {
        return minCredit;
    }
    //endregion

    //region GETTER MIN FLOOR
    public String getMinFloor() {
        return minFloor;
    }
    //endregion

    //region GETTER MIN SIZE
    public String getMinSize() {
        return minSize;
    }
    //endregion

    //region GETTER ROOMS
    public String getRooms() {
        return rooms;
    }
    //endregion

    //region SETTER CITY
    public void setCity(String city) {
        this.city = city;
    }
    //endregion

    //region SETTER MAX BUILDING AGE
    public void setMaxBuildingAge(String maxBuildingAge) {
        this.maxBuildingAge = maxBuildingAge;
    }
    //endregion

    //region SETTER MAX CREDIT
    public void setMaxCredit(String maxCredit) {
        // Stores the PriceFormatter.format result, not the raw argument. getMaxCredit can
        // therefore return a different string than the one passed in.
        this.maxCredit = PriceFormatter.format(maxCredit);
    }
    //endregion

    //region SETTER MAX FLOOR
    public void setMaxFloor(String maxFloor) {
        this.maxFloor = maxFloor;
    }
    //endregion

    //region SETTER MAX SIZE
    public void setMaxSize(String maxSize) {
        this.maxSize = maxSize;
    }
    //endregion

    //region SETTER MIN BUILDING AGE
    public void setMinBuildingAge(String minBuildingAge) {
        this.minBuildingAge = minBuildingAge;
    }
    //endregion

    //region SETTER MIN CREDIT
    public void setMinCredit(String minCredit) {
        // Stores the PriceFormatter.format result, like setMaxCredit. The other min/max setters
        // store their argument unchanged.
        this.minCredit = PriceFormatter.format(minCredit);
    }
    //endregion

    //region SETTER MIN FLOOR
    public void setMinFloor(String minFloor) {
        this.minFloor = minFloor;
    }
    //endregion

    //region SETTER MIN SIZE
    public void setMinSize(String minSize) {
        this.minSize = minSize;
    }
    //endregion

    //region SETTER ROOMS
    public void setRooms(String rooms) {
        this.rooms = rooms;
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
        // This order is the contract with the parcel constructor: minCredit first, city last.
        dest.writeString(minCredit);
        dest.writeString(maxCredit);
        dest.writeString(minSize);
        dest.writeString(maxSize);
        dest.writeString(rooms);
        dest.writeString(minBuildingAge);
        dest.writeString(maxBuildingAge);
        dest.writeString(minFloor);
        dest.writeString(maxFloor);
        dest.writeString(city);
    }

    /**
     * Android looks this up by the name CREATOR, so it must stay public, static and final.
     */
    public static final Creator<RealEstateSearchBuyRequestData> CREATOR = new Creator<RealEstateSearchBuyRequestData>() {
        @Override
        public RealEstateSearchBuyRequestData createFromParcel(Parcel in) {
            return new RealEstateSearchBuyRequestData(in);
        }

        @Override
        public RealEstateSearchBuyRequestData[] newArray(int size) {
            return new RealEstateSearchBuyRequestData[size];
        }
    };
    //endregion
}
