/*
 * Carries a user's choices from screen to screen through a Parcel: two int indexes, a mobile
 * number, SID, GID, a type title and the chosen InternetPackageDataPackage. It has no Gson
 * annotations and is filled only through setters or from a Parcel. The Parcel constructor and
 * writeToParcel must keep the same order: two ints, four Strings, then the nested package.
 */
package ftc.com.findtaxisystem.servicepayment.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InternetPackageRequestStepPage implements Parcelable {

    public static final Creator<InternetPackageRequestStepPage> CREATOR = new Creator<InternetPackageRequestStepPage>() {
        @Override
        public InternetPackageRequestStepPage createFromParcel(Parcel in) {
            return new InternetPackageRequestStepPage(in);
        }

        @Override
        public InternetPackageRequestStepPage[] newArray(int size) {
            return new InternetPackageRequestStepPage[size];
        }
    };
    /**
     * With the no-argument constructor, both indexes start at 0 and every reference field starts
     * as null until its setter runs.
     */
    private int indexTypeInternetPackage;
    private int indexTimeInternetPackage;

    private String mobile;
    private String SID;
    private String GID;

    private String titleTypeInternetPackage;

    /**
     * Carried inside the Parcel with writeParcelable, so a null package survives the round trip as
     * null.
     */
    private InternetPackageDataPackage internetPackageDataPackage;

    public InternetPackageRequestStepPage() {

    }

    protected InternetPackageRequestStepPage(Parcel in) {
        // The two ints are read first, because writeToParcel writes them first.
        indexTypeInternetPackage = in.readInt();
        indexTimeInternetPackage = in.readInt();
        mobile = in.readString();
        // Same order as writeToParcel
        SID = in.readString();
        GID = in.readString();
        titleTypeInternetPackage = in.readString();
        // Uses the package's class loader so that readParcelable can resolve the recorded class
        // name.
        internetPackageDataPackage = in.readParcelable(InternetPackageDataPackage.class.getClassLoader());
    }

    public String getGID() {
        return GID;
    }

    public int getIndexTimeInternetPackage() {
        return indexTimeInternetPackage;
    }

    public int getIndexTypeInternetPackage() {
        return indexTypeInternetPackage;
    }

    public InternetPackageDataPackage getInternetPackageDataPackage() {
        return internetPackageDataPackage;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSID() {
        return SID;
    }

    public String getTitleTypeInternetPackage() {
        return titleTypeInternetPackage;
    }

    public void setGID(String GID) {
        this.GID = GID;
    }

    public void setIndexTimeInternetPackage(int indexTimeInternetPackage) {
        this.indexTimeInternetPackage = indexTimeInternetPackage;
    }

    public void setIndexTypeInternetPackage(int indexTypeInternetPackage) {
        this.indexTypeInternetPackage = indexTypeInternetPackage;
    }

    public void setInternetPackageDataPackage(InternetPackageDataPackage internetPackageDataPackage) {
        this.internetPackageDataPackage = internetPackageDataPackage;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public void setTitleTypeInternetPackage(String titleTypeInternetPackage) {
        this.titleTypeInternetPackage = titleTypeInternetPackage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order, or the order of the Strings below, without the same change in the
        // Parcel constructor gives mismatched fields or a failed read.
        dest.writeInt(indexTypeInternetPackage);
        dest.writeInt(indexTimeInternetPackage);
        dest.writeString(mobile);
        dest.writeString(SID);
        dest.writeString(GID);
        dest.writeString(titleTypeInternetPackage);
        dest.writeParcelable(internetPackageDataPackage, flags);
    }
}
