/*
 * Carries the code and url of a shop detail reply, which Gson fills from the "code" and "url"
 * keys. As a Parcelable it can pass between Android components, and its Parcel constructor reads
 * the two strings in the order writeToParcel writes them.
 */
package ftc.com.findtaxisystem.serviceshop.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShopDetailData implements Parcelable {

    @SerializedName("code")
    private String code;
    @SerializedName("url")
    private String url;

    public ShopDetailData() {}

    protected ShopDetailData(Parcel in) {
        code = in.readString();
        url = in.readString();
    }

    public static final Creator<ShopDetailData> CREATOR = new Creator<ShopDetailData>() {
        @Override
        public ShopDetailData createFromParcel(Parcel in) {
            return new ShopDetailData(in);
        }

        @Override
        public ShopDetailData[] newArray(int size) {
            return new ShopDetailData[size];
        }
    };

    /**
     * Returns the value of the JSON key "code" under a different getter name.
     */
    public String getDiscountCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(url);
    }
}
