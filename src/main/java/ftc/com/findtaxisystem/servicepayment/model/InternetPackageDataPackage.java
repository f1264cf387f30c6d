/*
 * Describes one internet package: an id, a description and a price, all as Strings from JSON. It
 * is Parcelable so it can be carried nested, as InternetPackageRequestStepPage does.
 */
package ftc.com.findtaxisystem.servicepayment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InternetPackageDataPackage implements Parcelable {

    public static final Creator<InternetPackageDataPackage> CREATOR = new Creator<InternetPackageDataPackage>() {
        @Override
        public InternetPackageDataPackage createFromParcel(Parcel in) {
            return new InternetPackageDataPackage(in);
        }

        @Override
        public InternetPackageDataPackage[] newArray(int size) {
            return new InternetPackageDataPackage[size];
        }
    };

    @SerializedName(value = "id")
    private String id;

    /**
     * The JSON key is "des", not "desc" as in the request classes, so responses must use this
     * spelling.
     */
    @SerializedName(value = "des")
    private String des;

    @SerializedName(value = "price")
    private String price;

    public InternetPackageDataPackage() {

    }

    /**
     * Reads id, des and price in the same order that writeToParcel writes them.
     */
    protected InternetPackageDataPackage(Parcel in) {
        id = in.readString();
        des = in.readString();
        price = in.readString();
    }

    public String getDes() {
        return des;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(des);
        dest.writeString(price);
    }
}
