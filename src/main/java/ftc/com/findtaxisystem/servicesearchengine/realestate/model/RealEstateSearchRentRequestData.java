package ftc.com.findtaxisystem.servicesearchengine.realestate.model;

import app.helpers.PriceFormatter;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

/**
 * Filters for a rent search. Every value is kept as a string. The rent and mortgage setters pass
 * their input through PriceFormatter; size, rooms, building age, floor and city are stored as
 * given.
 */
public class RealEstateSearchRentRequestData extends ToStringClass implements Parcelable {

    //region PROPERTY
    @SerializedName("minRent")
    private String minRent;

    @SerializedName("maxRent")
    private String maxRent;

    @SerializedName("minMortgage")
    private String minMortgage;

    @SerializedName("maxMortgage")
    private String maxMortgage;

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
    public RealEstateSearchRentRequestData() {
    }

    /**
     * Reads the twelve strings in the exact order writeToParcel writes them. A new field must go
     * at the same position in both methods. Fields are assigned directly here, so rent and
     * mortgage values restored from a parcel are not formatted a second time.
     */
    protected RealEstateSearchRentRequestData(Parcel in) {
        minRent = in.readString();
        maxRent = in.readString();
        minMortgage = in.readString();
        maxMortgage = in.readString();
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

    //region GETTER MAX FLOOR

    public String getMaxFloor() {
        return maxFloor;
    }
    //endregion

    //region GETTER MAX MORTGAGE

    public String getMaxMortgage() {
        return maxMortgage;
    }
    //endregion

    //region GETTER MAX RENT
    public String getMaxRent() {
        return maxRent;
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

    //region GETTER MIN FLOOR
    public String getMinFloor() {
        return minFloor;
    }
    //endregion

    //region GETTER MIN MORTGAGE
    public String getMinMortgage() {
        return minMortgage;
    }
    //endregion

    //region GETTER MIN RENT
    public String getMinRent() {
        return minRent;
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

    //region SETTER MAX FLOOR
    public void setMaxFloor(String maxFloor) {
        this.maxFloor = maxFloor;
    }
    //endregion

    //region SETTER MAX MORTGAGE
    public void setMaxMortgage(String maxMortgage) {
        // Stores the PriceFormatter.format result, not the raw argument, so getMaxMortgage can
        // return a different string than the one passed in.
        this.maxMortgage = PriceFormatter.format(maxMortgage);
    }
    //endregion

    //region SETTER MAX RENT
    public void setMaxRent(String maxRent) {
        // Stores the PriceFormatter.format result, not the raw argument, so getMaxRent can return
        // a different string than the one passed in.
        this.maxRent = PriceFormatter.format(maxRent);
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

    //region SETTER MIN FLOOR
    public void setMinFloor(String minFloor) {
        this.minFloor = minFloor;
    }
    //endregion

    //region SETTER MIN MORTGAGE
    public void setMinMortgage(String minMortgage) {
        // Formatted the same way as maxMortgage, so both ends of the range go through
        // PriceFormatter.
        this.minMortgage = PriceFormatter.format(minMortgage);
    }
    //endregion

    //region SETTER MIN RENT
    public void setMinRent(String minRent) {
        // Formatted the same way as maxRent, so both ends of the range go through PriceFormatter.
        this.minRent = PriceFormatter.format(minRent);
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
        // This order is the contract with the parcel constructor: minRent first, city last, with
        // the four price fields ahead of the size fields.
        dest.writeString(minRent);
        dest.writeString(maxRent);
        dest.writeString(minMortgage);
        dest.writeString(maxMortgage);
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
    public static final Creator<RealEstateSearchRentRequestData> CREATOR = new Creator<RealEstateSearchRentRequestData>() {
        @Override
        public RealEstateSearchRentRequestData createFromParcel(Parcel in) {
            return new RealEstateSearchRentRequestData(in);
        }

        @Override
        public RealEstateSearchRentRequestData[] newArray(int size) {
            return new RealEstateSearchRentRequestData[size];
        }
    };
    //endregion
}
