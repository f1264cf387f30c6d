/*
 * Describes one advertising banner, with an image, a type and a redirect target, read from JSON by
 * Gson and passed between Android components as a Parcelable. The constants give string values for
 * banner types and internal targets, but nothing in this class checks the type field against them.
 * Reading from and writing to a Parcel must use the same field order.
 */
package ftc.com.findtaxisystem.baseapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdsConfig extends ToStringClass implements Parcelable {


    public static final String TYPE_INTERNAL = "INTERNAL";
    public static final String TYPE_EXTERNAL = "EXTERNAL";
    public static final String TYPE_ADMOB = "ADMOB";


    /**
     * Further string values grouped under the internal prefix, with the ALLIN group below it.
     */
    public static final String TYPE_INTERNAL_DOMESTIC_FLIGHT = "DOMESTIC_FLIGHT";
    public static final String TYPE_INTERNAL_TRAIN = "TRAIN";
    public static final String TYPE_INTERNAL_BUS = "BUS";
    public static final String TYPE_INTERNAL_TAXI_DELIVERY = "TAXI_DELIVERY";
    public static final String TYPE_INTERNAL_ALLIN = "ALLIN";

    public static final String TYPE_INTERNAL_ALLIN_DRUG = "DRUG";
    public static final String TYPE_INTERNAL_ALLIN_REAL_ESTATE = "REAL_ESTATE";
    public static final String TYPE_INTERNAL_ALLIN_HOME_TOOLS = "HOME_TOOLS";
    public static final String TYPE_INTERNAL_ALLIN_ELECT = "ELECT";
    public static final String TYPE_INTERNAL_ALLIN_COSMETIC = "COSMETIC";
    public static final String TYPE_INTERNAL_ALLIN_CAR = "CAR";


    @SerializedName("bannerImage")
    private String bannerImage;
    @SerializedName("type")
    private String type;//EXTERNAL,INTERNAL,ADMOB
    @SerializedName("redirect")
    private String redirect;


    public AdsConfig() {

    }


    /**
     * Reads the fields in the order writeToParcel writes them: bannerImage, type, redirect.
     * Reordering either side would swap the values when unparcelling.
     */
    protected AdsConfig(Parcel in) {
        bannerImage = in.readString();
        type = in.readString();
        redirect = in.readString();
    }

    /**
     * Android rebuilds AdsConfig objects and arrays from a Parcel through this field, and the
     * Parcelable contract requires the name CREATOR.
     */
    public static final Creator<AdsConfig> CREATOR = new Creator<AdsConfig>() {
        @Override
        public AdsConfig createFromParcel(Parcel in) {
            return new AdsConfig(in);
        }

        @Override
        public AdsConfig[] newArray(int size) {
            return new AdsConfig[size];
        }
    };

    public String getBannerImage() {
        return bannerImage;
    }

    public String getRedirect() {
        return redirect;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeString(bannerImage);
        dest.writeString(type);
        dest.writeString(redirect);
    }
}
