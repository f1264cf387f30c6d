/*
 * Represents a taxi service with an id, name, icon, price, package name, a minimum time value and
 * a progress flag, and can be sent through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order, so adding a field means changing
 * both at the same place in the sequence.
 */
package ftc.com.findtaxisystem.servicetaxi.servicemaster.model;

import app.helpers.EtaFormatter;

import android.os.Parcel;
import android.os.Parcelable;

public class TaxiService implements Parcelable {

    private int serviceId ;
    private String serviceName ;
    private int serviceIcon ;
    private String servicePrice ;
    private double serviceMinTimeDistance ;
    private String packageName ;
    /**
     * Starts true in both public constructors, since neither of them overwrites it; only the
     * Parcel constructor can make it null or false.
     */
    private Boolean hasShowProgress=true ;

    public TaxiService(int serviceId, String serviceName, int serviceIcon, String packageName) {
        this.serviceName = serviceName;
        this.serviceId = serviceId;
        this.serviceIcon = serviceIcon;
        this.servicePrice ="";
        this.packageName = packageName;
        // Starts at Double.MAX_VALUE, larger than any finite time, rather than at 0, and the price
        // starts as an empty string.
        this.serviceMinTimeDistance = Double.MAX_VALUE;
    }

    public TaxiService() {

    }

    public Boolean getHasShowProgress() {
        return hasShowProgress;
    }

    public void setHasShowProgress(Boolean hasShowProgress) {
        this.hasShowProgress = hasShowProgress;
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

    public String getPackageName() {
        return packageName;
    }

    public int getServiceIcon() {
        return serviceIcon;
    }

    public int getServiceId() {
        return serviceId;
    }

    public double getServiceMinTimeDistance() {
        return serviceMinTimeDistance;
    }

    /**
     * Passes the stored minimum to EtaFormatter. When nothing has set it, that value is
     * Double.MAX_VALUE from the four-argument constructor or 0 from the empty one.
     */
    public String getServiceMinTimeDuration() {
        return EtaFormatter.formatEta(serviceMinTimeDistance);
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServiceIcon(int serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public void setServiceMinTimeDistance(double serviceMinTimeDistance) {
        this.serviceMinTimeDistance = serviceMinTimeDistance;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    protected TaxiService(Parcel in) {
        serviceId = in.readInt();
        serviceName = in.readString();
        serviceIcon = in.readInt();
        servicePrice = in.readString();
        serviceMinTimeDistance = in.readDouble();
        packageName = in.readString();
        byte tmpHasShowProgress = in.readByte();
        // Decodes the three-state byte written in writeToParcel: 0 becomes null, 1 becomes true,
        // and any other value, such as 2, becomes false.
        hasShowProgress = tmpHasShowProgress == 0 ? null : tmpHasShowProgress == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serviceId);
        dest.writeString(serviceName);
        dest.writeInt(serviceIcon);
        dest.writeString(servicePrice);
        dest.writeDouble(serviceMinTimeDistance);
        dest.writeString(packageName);
        // Encodes the nullable Boolean in one byte: null as 0, true as 1 and false as 2.
        dest.writeByte((byte) (hasShowProgress == null ? 0 : hasShowProgress ? 1 : 2));
    }
}
