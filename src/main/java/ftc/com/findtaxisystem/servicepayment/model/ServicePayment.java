/*
 * Holds one payment service as Gson reads it from the services array, and carries it whole through
 * parcels when a chosen service is handed to another screen. Its service options and form params
 * are nested parcelables: writeTypedList writes them, and each element type's CREATOR rebuilds
 * them.
 */
package ftc.com.findtaxisystem.servicepayment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A payment service (a top-up operator): its names, logo, the options it sells and the fields of
 * its payment form.
 */
public class ServicePayment implements Parcelable {

    public static final Creator<ServicePayment> CREATOR = new Creator<ServicePayment>() {
        @Override
        public ServicePayment createFromParcel(Parcel in) {
            return new ServicePayment(in);
        }

        @Override
        public ServicePayment[] newArray(int size) {
            return new ServicePayment[size];
        }
    };

    @SerializedName("name_persian")
    private String name_persian;
    @SerializedName("name_english")
    private String name_english;
    @SerializedName("logo")
    private String logo;
    /**
     * Options the operator sells, each a BaseParam. This is separate from params, which describe
     * the form fields the user fills.
     */
    @SerializedName("service")
    private ArrayList<BaseParam> service;
    @SerializedName("params")
    private ArrayList<ServiceParam> params;

    public ServicePayment() {
    }

    /**
     * Mirrors the order in writeToParcel: three strings, then the service list, then the params
     * list. A null list written there comes back null, not empty, so readers still need a null
     * check.
     */
    protected ServicePayment(Parcel in) {
        name_persian = in.readString();
        name_english = in.readString();
        logo = in.readString();
        service = in.createTypedArrayList(BaseParam.CREATOR);
        params = in.createTypedArrayList(ServiceParam.CREATOR);
    }

    public String getName_persian() {
        return name_persian;
    }

    public String getName_english() {
        return name_english;
    }

    public String getLogo() {
        return logo;
    }

    public ArrayList<BaseParam> getService() {
        return service;
    }

    public ArrayList<ServiceParam> getParams() {
        return params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name_persian);
        dest.writeString(name_english);
        dest.writeString(logo);
        dest.writeTypedList(service);
        dest.writeTypedList(params);
    }
}
