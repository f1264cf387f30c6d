/*
 * Describes one input of a payment form as Gson reads it from the service list, and is parcelled
 * along with its owning ServicePayment. The options in value are BaseParam parcelables themselves,
 * so the whole tree of a service, its params and their options, survives a trip through a Bundle.
 */
package ftc.com.findtaxisystem.servicepayment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One field of a payment service's form: its kind ("edit", "spinner" or "list"), its input kind
 * ("cost", "number", "text" ...), the tag its value is sent under, its hint, the currency of a
 * cost field and the options of a spinner or list.
 */
public class ServiceParam implements Parcelable {

    public static final Creator<ServiceParam> CREATOR = new Creator<ServiceParam>() {
        @Override
        public ServiceParam createFromParcel(Parcel in) {
            return new ServiceParam(in);
        }

        @Override
        public ServiceParam[] newArray(int size) {
            return new ServiceParam[size];
        }
    };

    @SerializedName("type")
    private String type;
    @SerializedName("typekey")
    private String typekey;
    @SerializedName("tag")
    private String tag;
    @SerializedName("hint")
    private String hint;
    @SerializedName("currency")
    private String currency;
    /**
     * Options of a spinner or list field. Gson leaves this null when the key is absent, as it may
     * be for a plain edit field, and a null list comes back null from the parcel too.
     */
    @SerializedName("value")
    private ArrayList<BaseParam> value;

    public ServiceParam() {
    }

    /**
     * Must read the five strings and then the option list in exactly the order writeToParcel
     * writes them.
     */
    protected ServiceParam(Parcel in) {
        type = in.readString();
        typekey = in.readString();
        tag = in.readString();
        hint = in.readString();
        currency = in.readString();
        value = in.createTypedArrayList(BaseParam.CREATOR);
    }

    public String getType() {
        return type;
    }

    public String getTypekey() {
        return typekey;
    }

    public String getTag() {
        return tag;
    }

    public String getHint() {
        return hint;
    }

    public String getCurrency() {
        return currency;
    }

    public ArrayList<BaseParam> getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(typekey);
        dest.writeString(tag);
        dest.writeString(hint);
        dest.writeString(currency);
        dest.writeTypedList(value);
    }
}
