/*
 * Carries one train offer that Gson decodes from JSON, and makes it Parcelable so it can pass
 * between Android components. Text fields stay as received, the two amenity flags are primitive
 * booleans, and getAvail turns the availability text into an int. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package ftc.com.findtaxisystem.servicetrain.model.raja;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RajaTrainResponseItem implements Parcelable {
    /**
     * Reads in the order writeToParcel writes, not in the declaration order of the fields below.
     * Each flag comes back true for any nonzero byte.
     */
    protected RajaTrainResponseItem(Parcel in) {
        from = in.readString();
        to = in.readString();
        company = in.readString();
        movedate = in.readString();
        exitdate = in.readString();
        wagonName = in.readString();
        wagonType = in.readString();
        trainNumber = in.readString();
        compartmentCapicity = in.readString();
        avail = in.readString();
        airConditioning = in.readByte() != 0;
        media = in.readByte() != 0;
        exitTime = in.readString();
        owner = in.readString();
        ownerName = in.readString();
        timeOfArrival = in.readString();
        price = in.readString();
    }

    /**
     * Android uses this to recreate single items and arrays of items from a Parcel.
     */
    public static final Creator<RajaTrainResponseItem> CREATOR = new Creator<RajaTrainResponseItem>() {
        @Override
        public RajaTrainResponseItem createFromParcel(Parcel in) {
            return new RajaTrainResponseItem(in);
        }

        @Override
        public RajaTrainResponseItem[] newArray(int size) {
            return new RajaTrainResponseItem[size];
        }
    };

    /**
     * Plain constructor for Gson. Fields it does not find in the JSON keep their defaults: null
     * for text and false for the flags.
     */
    public RajaTrainResponseItem() {
    }

    @SerializedName("from")
    private String from;
    @SerializedName("to")
    private String to;
    @SerializedName("company")
    private String company;
    @SerializedName("movedate")
    private String movedate;
    @SerializedName("exitdate")
    private String exitdate;
    @SerializedName("wagonName")
    private String wagonName;
    @SerializedName("wagonType")
    private String wagonType;
    @SerializedName("trainNumber")
    private String trainNumber;
    @SerializedName("compartmentCapicity")
    private String compartmentCapicity;
    @SerializedName("avail")
    private String avail;
    /**
     * Primitive flags cannot be null, so a missing key reads the same as false.
     */
    @SerializedName("airConditioning")
    private boolean airConditioning;
    @SerializedName("media")
    private boolean media;
    @SerializedName("exitTime")
    private String exitTime;
    @SerializedName("owner")
    private String owner;
    @SerializedName("ownerName")
    private String ownerName;
    @SerializedName("timeOfArrival")
    private String timeOfArrival;
    @SerializedName("price")
    private String price;

    /**
     * Uses Integer.parseInt, so only whole-number text counts: "15" gives 15, while "15.0", null
     * or empty text fail and return 0. The capacity getters in the other item class accept
     * decimals instead.
     */
    public int getAvail() {
        try {
            return Integer.parseInt(avail);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getCompany() {
        return company;
    }

    /**
     * Returned as raw text, with no numeric conversion applied here.
     */
    public String getCompartmentCapicity() {
        return compartmentCapicity;
    }

    public String getExitTime() {
        return exitTime;
    }

    public String getExitdate() {
        return exitdate;
    }

    public String getFrom() {
        return from;
    }

    public String getMovedate() {
        return movedate;
    }

    public String getOwner() {
        return owner;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getPrice() {
        return price;
    }

    public String getTimeOfArrival() {
        return timeOfArrival;
    }

    public String getTo() {
        return to;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public String getWagonName() {
        return wagonName;
    }

    public String getWagonType() {
        return wagonType;
    }

    public boolean isAirConditioning() {
        return airConditioning;
    }

    public boolean isMedia() {
        return media;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(company);
        dest.writeString(movedate);
        dest.writeString(exitdate);
        dest.writeString(wagonName);
        dest.writeString(wagonType);
        dest.writeString(trainNumber);
        dest.writeString(compartmentCapicity);
        dest.writeString(avail);
        dest.writeByte((byte) (airConditioning ? 1 : 0));
        dest.writeByte((byte) (media ? 1 : 0));
        dest.writeString(exitTime);
        dest.writeString(owner);
        dest.writeString(ownerName);
        dest.writeString(timeOfArrival);
        dest.writeString(price);
    }
}
