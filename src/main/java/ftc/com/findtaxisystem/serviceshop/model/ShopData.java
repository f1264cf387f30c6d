/*
 * Holds one shop item as Gson builds it from the JSON keys in the SerializedName annotations, and
 * passes it between Android components as a Parcelable. All twelve fields are strings, and only
 * getFeature interprets its value; every other getter returns the raw string. A Parcel is read
 * back by position, not by name, so writeToParcel and the Parcel constructor must handle the
 * fields in the same order.
 */
package ftc.com.findtaxisystem.serviceshop.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShopData implements Parcelable {

    /**
     * Values that callers can compare with getType; nothing in this class compares them.
     */
    public static final String TYPE_FREE = "free";
    public static final String TYPE_WATCH_FREE = "watchFree";

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;
    @SerializedName("logo")
    private String logo;
    @SerializedName("banner")
    private String banner;
    @SerializedName("site")
    private String site;
    @SerializedName("date")
    private String date;
    @SerializedName("type")
    private String type;
    @SerializedName("persianDate")
    private String persianDate;
    @SerializedName("rate")
    private String rate;
    @SerializedName("feature")
    private String feature;
    @SerializedName("price")
    private String price;

    /**
     * No-argument constructor, which Gson can use before it fills the fields.
     */
    public ShopData() {}

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a new field must go at
     * the same position in both.
     */
    protected ShopData(Parcel in) {
        id = in.readString();
        title = in.readString();
        desc = in.readString();
        logo = in.readString();
        banner = in.readString();
        site = in.readString();
        date = in.readString();
        type = in.readString();
        persianDate = in.readString();
        rate = in.readString();
        feature = in.readString();
        price = in.readString();
    }

    public static final Creator<ShopData> CREATOR = new Creator<ShopData>() {
        @Override
        public ShopData createFromParcel(Parcel in) {
            return new ShopData(in);
        }

        @Override
        public ShopData[] newArray(int size) {
            return new ShopData[size];
        }
    };

    public String getBanner() {
        return banner;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns true only when feature is the number 1. For example, "1" and "01" pass parseInt and
     * give true. Null, "" or " 1" make parseInt throw, and the fallback then compares the raw text
     * with "1", so all three give false.
     */
    public boolean getFeature() {
        try {
            return Integer.parseInt(feature) == 1;
        } catch (Exception e) {
            return feature != null && feature.contentEquals("1");
        }
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getPersianDate() {
        return persianDate;
    }

    public String getPrice() {
        return price;
    }

    public String getRate() {
        return rate;
    }

    public String getSite() {
        return site;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout that the protected constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(logo);
        dest.writeString(banner);
        dest.writeString(site);
        dest.writeString(date);
        dest.writeString(type);
        dest.writeString(persianDate);
        dest.writeString(rate);
        dest.writeString(feature);
        dest.writeString(price);
    }
}
