/*
 * Groups the packages of one SIM card type: an SID, a type name, Persian and English titles, and a
 * list of InternetPackageTotalItem. Gson fills it from JSON, and it travels in a Parcel with the
 * list written and read as a typed list.
 */
package ftc.com.findtaxisystem.servicepayment.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class InternetPackageData implements Parcelable {

    public static final Creator<InternetPackageData> CREATOR = new Creator<InternetPackageData>() {
        @Override
        public InternetPackageData createFromParcel(Parcel in) {
            return new InternetPackageData(in);
        }

        @Override
        public InternetPackageData[] newArray(int size) {
            return new InternetPackageData[size];
        }
    };

    @SerializedName(value = "SID")
    private String SID;

    @SerializedName(value = "SIMCARDTYPENAME")
    private String SIMCARDTYPENAME;

    @SerializedName(value = "PERSIANTITLE")
    private String PERSIANTITLE;

    @SerializedName(value = "ENGLISHTITLE")
    private String ENGLISHTITLE;

    /**
     * Gson fills this from the "list_total" key and leaves it null when the key is absent.
     */
    @SerializedName(value = "list_total")
    private ArrayList<InternetPackageTotalItem> list_total;

    public InternetPackageData() {
    }

    protected InternetPackageData(Parcel in) {
        SID = in.readString();
        SIMCARDTYPENAME = in.readString();
        PERSIANTITLE = in.readString();
        ENGLISHTITLE = in.readString();
        // Each element is rebuilt through InternetPackageTotalItem.CREATOR. A list that was null
        // when written comes back as null, not as an empty list.
        list_total = in.createTypedArrayList(InternetPackageTotalItem.CREATOR);
    }

    public String getENGLISHTITLE() {
        return ENGLISHTITLE;
    }

    /**
     * Returns the same list object held in the field, so changes made by a caller also change this
     * object.
     */
    public ArrayList<InternetPackageTotalItem> getListTotal() {
        return list_total;
    }

    public String getPERSIANTITLE() {
        return PERSIANTITLE;
    }

    public String getSID() {
        return SID;
    }

    public String getSIMCARDTYPENAME() {
        return SIMCARDTYPENAME;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SID);
        dest.writeString(SIMCARDTYPENAME);
        dest.writeString(PERSIANTITLE);
        dest.writeString(ENGLISHTITLE);
        // Must stay after the four Strings, matching the read order in the Parcel constructor.
        dest.writeTypedList(list_total);
    }
}
