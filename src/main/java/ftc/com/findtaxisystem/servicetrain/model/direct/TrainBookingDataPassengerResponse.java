/*
 * Holds one passenger entry of a booking result, decoded by Gson into fourteen String fields:
 * type, name, gender, nationality, code, date and price values. It is Parcelable so that
 * TrainBookingDataResponse can write a list of these with writeTypedList and rebuild the list
 * through this class's CREATOR. The Parcel constructor and writeToParcel walk the fourteen fields
 * in the same order.
 */
package ftc.com.findtaxisystem.servicetrain.model.direct;

import android.os.Parcel;
import android.os.Parcelable;

import ftc.com.findtaxisystem.baseapp.model.ToStringClass;

import com.google.gson.annotations.SerializedName;

/**
 * Declares the same fourteen JSON keys as TrainBookingPassengerResponse, but the two classes share
 * no code. Editing a key here leaves the other class unchanged.
 */
public class TrainBookingDataPassengerResponse extends ToStringClass implements Parcelable {
    @SerializedName("passengerType")
    private String passengerType;
    @SerializedName("fnamefa")
    private String fnamefa;
    @SerializedName("lnamefa")
    private String lnamefa;
    @SerializedName("fnameen")
    private String fnameen;
    @SerializedName("lnameen")
    private String lnameen;
    @SerializedName("gender")
    private String gender;
    @SerializedName("nationality")
    private String nationality;
    @SerializedName("passengerCode")
    private String passengerCode;
    @SerializedName("nationalitycode")
    private String nationalitycode;
    @SerializedName("expdate")
    private String expdate;
    @SerializedName("birthday")
    private String birthday;
    /**
     * Prices are kept as Strings, so any arithmetic needs parsing by the caller. A null or
     * non-numeric value passes through unchanged.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("fareprice")
    private String fareprice;
    @SerializedName("taxprice")
    private String taxprice;

    /**
     * The order of reads matters. If this constructor skipped the gender read, nationality would
     * receive the written gender value and passengerCode would receive the nationality value.
     * Every later field would stay shifted by one.
     */
    protected TrainBookingDataPassengerResponse(Parcel in) {
        passengerType = in.readString();
        fnamefa = in.readString();
        lnamefa = in.readString();
        fnameen = in.readString();
        lnameen = in.readString();
        gender = in.readString();
        nationality = in.readString();
        passengerCode = in.readString();
        nationalitycode = in.readString();
        expdate = in.readString();
        birthday = in.readString();
        price = in.readString();
        fareprice = in.readString();
        taxprice = in.readString();
    }

    public TrainBookingDataPassengerResponse() {
    }

    public String getPassengerType() {
        return passengerType;
    }

    public String getFnamefa() {
        return fnamefa;
    }

    public String getLnamefa() {
        return lnamefa;
    }

    public String getFnameen() {
        return fnameen;
    }

    public String getLnameen() {
        return lnameen;
    }

    public String getGender() {
        return gender;
    }

    public String getNationality() {
        return nationality;
    }

    public String getPassengerCode() {
        return passengerCode;
    }

    public String getNationalitycode() {
        return nationalitycode;
    }

    public String getExpdate() {
        return expdate;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPrice() {
        return price;
    }

    public String getFareprice() {
        return fareprice;
    }

    public String getTaxprice() {
        return taxprice;
    }


    /**
     * TrainBookingDataResponse's createTypedArrayList calls this creator to rebuild each list
     * element.
     */
    public static final Creator<TrainBookingDataPassengerResponse> CREATOR = new Creator<TrainBookingDataPassengerResponse>() {
        @Override
        public TrainBookingDataPassengerResponse createFromParcel(Parcel in) {
            return new TrainBookingDataPassengerResponse(in);
        }

        @Override
        public TrainBookingDataPassengerResponse[] newArray(int size) {
            return new TrainBookingDataPassengerResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The writes must stay in the constructor's order: passengerType first and taxprice last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(passengerType);
        dest.writeString(fnamefa);
        dest.writeString(lnamefa);
        dest.writeString(fnameen);
        dest.writeString(lnameen);
        dest.writeString(gender);
        dest.writeString(nationality);
        dest.writeString(passengerCode);
        dest.writeString(nationalitycode);
        dest.writeString(expdate);
        dest.writeString(birthday);
        dest.writeString(price);
        dest.writeString(fareprice);
        dest.writeString(taxprice);
    }
}
