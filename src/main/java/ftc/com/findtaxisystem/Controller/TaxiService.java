/*
 * Parcelable value object for one taxi service: its numeric id, name, icon resource, package name,
 * last fetched price text, a minimum distance value and a progress flag, so it can be passed
 * between Android components. writeToParcel and the Parcel constructor must read and write the
 * fields in the same order, and the nullable Boolean is packed into a single byte. The stored
 * distance is turned into display text only on demand, by UtilDistance.getDuration.
 */
package ftc.com.findtaxisystem.Controller;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.Util.UtilDistance;

public class TaxiService implements Parcelable {
    /**
     * Numeric ids stored in serviceId; they are separate from the string TYPE_ constants in
     * TaxiController.
     */
    public static final int SERVICE_ALOPEK = 8;
    public static final int SERVICE_CHEETAX = 3;
    public static final int SERVICE_DOROSHKE = 7;
    public static final int SERVICE_ITAXI = 5;
    public static final int SERVICE_QONQA = 6;
    public static final int SERVICE_SNAPP = 1;
    public static final int SERVICE_TAPC = 2;
    public static final int SERVICE_TOUCHSI = 4;

    private String serviceName;
    private int serviceId;
    private int serviceIcon;
    private String servicePrice;
    private double serviceMinTimeDistance;
    private String packageName;
    /**
     * Nullable Boolean that starts as true; null, true and false each survive parcelling through
     * their own byte code.
     */
    private Boolean hasShowProgress = true;

    public TaxiService() {
    }

    /**
     * The price starts as an empty string and the minimum distance as Double.MAX_VALUE, which
     * stays until setServiceMinTimeDistance is called.
     */
    public TaxiService(int serviceId, String serviceName, int serviceIcon, String packageName) {
        this.serviceName = serviceName;
        this.serviceId = serviceId;
        this.serviceIcon = serviceIcon;
        this.servicePrice = "";
        this.packageName = packageName;
        this.serviceMinTimeDistance = Double.MAX_VALUE;
    }


    /**
     * Reads in exactly the order writeToParcel writes; byte 0 restores null, 1 restores true, and
     * any other value, such as 2, restores false.
     */
    protected TaxiService(Parcel in) {
        serviceId = in.readInt();
        serviceName = in.readString();
        serviceIcon = in.readInt();
        servicePrice = in.readString();
        serviceMinTimeDistance = in.readDouble();
        packageName = in.readString();
        byte tmpHasShowProgress = in.readByte();
        hasShowProgress = tmpHasShowProgress == 0 ? null : tmpHasShowProgress == 1;
    }

    public Boolean getHasShowProgress() {
        return hasShowProgress;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getServiceIcon() {
        return serviceIcon;
    }

    public void setServiceIcon(int serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public double getServiceMinTimeDistance() {
        return serviceMinTimeDistance;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Computed on each call from the stored distance, so it changes as soon as
     * setServiceMinTimeDistance does.
     */
    public String getServiceMinTimeDuration() {
        return UtilDistance.getDuration(serviceMinTimeDistance);
    }

    public void setServiceMinTimeDistance(double serviceMinTimeDistance) {
        this.serviceMinTimeDistance = serviceMinTimeDistance;
    }

    public void setHasShowProgress(Boolean hasShowProgress) {
        this.hasShowProgress = hasShowProgress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaxiService> CREATOR = new Creator<TaxiService>() {
        @Override
        public TaxiService createFromParcel(Parcel in) {
            return new TaxiService(in);
        }

        @Override
        public TaxiService[] newArray(int size) {
            return new TaxiService[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(serviceId);
        parcel.writeString(serviceName);
        parcel.writeInt(serviceIcon);
        parcel.writeString(servicePrice);
        parcel.writeDouble(serviceMinTimeDistance);
        parcel.writeString(packageName);
        // Encodes the tri-state flag as null to 0, true to 1, false to 2, matching the decoding in
        // the Parcel constructor.
        parcel.writeByte((byte) (hasShowProgress == null ? 0 : hasShowProgress ? 1 : 2));
    }
}
