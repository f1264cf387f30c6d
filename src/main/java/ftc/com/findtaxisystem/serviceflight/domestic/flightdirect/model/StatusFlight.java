/*
 * Holds a flight's status as returned in JSON: ticket and payment status, a PDF link, a numeric
 * code with a message, an id, a registration time and a description. Gson fills it from snake_case
 * and camelCase keys. The Parcel constructor and writeToParcel carry the same eight fields in one
 * sequence between Android components.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StatusFlight implements Parcelable {

    @SerializedName("pdf_link")
    private String pdfLink;
    /**
     * code is an int, so it reads 0 when the key is missing. It is parcelled with writeInt and
     * readInt as the second value.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    /**
     * The keys status_tick and status_pay map to statusTicket and statusPay, so code using the
     * getters never sees the key spelling.
     */
    @SerializedName("status_tick")
    private String statusTicket;
    @SerializedName("status_pay")
    private String statusPay;
    @SerializedName("id")
    private String id;
    @SerializedName("regTime")
    private String regTime;
    @SerializedName("description")
    private String description;


    public StatusFlight() {
    }

    public String getPdfLink() {
        return pdfLink;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatusTicket() {
        return statusTicket;
    }

    public String getStatusPay() {
        return statusPay;
    }

    public String getId() {
        return id;
    }

    public String getRegTime() {
        return regTime;
    }

    public String getDescription() {
        return description;
    }


    /**
     * Reads the strings and the int in the order writeToParcel writes them. Swapping readInt with
     * a neighbouring readString would misread every later field.
     */
    protected StatusFlight(Parcel in) {
        pdfLink = in.readString();
        code = in.readInt();
        msg = in.readString();
        statusTicket = in.readString();
        statusPay = in.readString();
        id = in.readString();
        regTime = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pdfLink);
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeString(statusTicket);
        dest.writeString(statusPay);
        dest.writeString(id);
        dest.writeString(regTime);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatusFlight> CREATOR = new Creator<StatusFlight>() {
        @Override
        public StatusFlight createFromParcel(Parcel in) {
            return new StatusFlight(in);
        }

        @Override
        public StatusFlight[] newArray(int size) {
            return new StatusFlight[size];
        }
    };
}
