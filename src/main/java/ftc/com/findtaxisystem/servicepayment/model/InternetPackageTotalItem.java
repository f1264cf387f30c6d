/*
 * Holds one named group of internet packages, with an id and a list of package entries, filled by
 * Gson from the JSON keys "name", "GID" and "package". It is also a Parcelable, so it can be
 * passed between Android components. The parcel constructor reads name, GID and then the typed
 * list, in the same order that writeToParcel writes them.
 */
package ftc.com.findtaxisystem.servicepayment.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class InternetPackageTotalItem implements Parcelable {
    public static final Creator<InternetPackageTotalItem> CREATOR = new Creator<InternetPackageTotalItem>() {
        @Override
        public InternetPackageTotalItem createFromParcel(Parcel in) {
            return new InternetPackageTotalItem(in);
        }

        @Override
        public InternetPackageTotalItem[] newArray(int size) {
            return new InternetPackageTotalItem[size];
        }
    };
    @SerializedName("name")
    private String name;
    @SerializedName("GID")
    private String GID;
    @SerializedName("package")
    private ArrayList<InternetPackageDataPackage> _package;

    //region main
    public InternetPackageTotalItem() {
    }

    /**
     * These reads must follow the exact order of writeToParcel, because a Parcel is read by
     * position. Swapping two lines on either side would mix up the strings and break the list
     * read.
     */
    protected InternetPackageTotalItem(Parcel in) {
        name = in.readString();
        GID = in.readString();
        // Each element is rebuilt through the CREATOR of InternetPackageDataPackage. If
        // writeTypedList was given a null list, this read gives back null and not an empty list.
        _package = in.createTypedArrayList(InternetPackageDataPackage.CREATOR);
    }
    //endregion


    //region getter
    public String getGID() {
        return GID;
    }

    public String getName() {
        return name;
    }

    public ArrayList<InternetPackageDataPackage> getPackage() {
        return _package;
    }
    //endregion

    //region main

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(GID);
        dest.writeTypedList(_package);
    }
    //endregion
}
