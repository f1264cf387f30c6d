/*
 * Carries one flight search result as string fields named after their JSON keys, several paired
 * with a _p variant, plus an int Capacity. Gson builds it through the empty constructor, and
 * Android passes it on through the Parcel constructor and writeToParcel, which must list the
 * twenty-six fields in one order. Most getters return the raw field, but getAdl, getChd and getInf
 * turn their strings into whole numbers and fall back to 0 when parsing fails.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightdirect.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DomesticFlight implements Parcelable {
    //=================================================================== FILED
    @SerializedName("Id")
    private String Id ;
    @SerializedName("Searchid")
    private String Searchid ;
    @SerializedName("Totalprice")
    private String Totalprice ;
    @SerializedName("preTotalprice")
    private String preTotalprice ;
    @SerializedName("Price_numberformat")
    private String Price_numberformat ;
    /**
     * The only non-string field, parsed from a JSON number and parcelled with writeInt and
     * readInt, so its slot in both parcel methods must keep that int pairing.
     */
    @SerializedName("Capacity")
    private int Capacity ;
    /**
     * Adl, Chd and Inf stay as the raw JSON text and are converted only in their getters, so
     * parcelling keeps the original text, not the parsed numbers.
     */
    @SerializedName("Adl")
    private String Adl ;
    @SerializedName("Chd")
    private String Chd ;
    @SerializedName("Inf")
    private String Inf ;
    @SerializedName("Nameflight")
    private String Nameflight ;
    @SerializedName("Nameflight_p")
    private String Nameflight_p ;
    @SerializedName("Flighttype")
    private String Flighttype ;
    @SerializedName("Flighnumber")
    private String Flighnumber ;
    @SerializedName("From")
    private String From ;
    @SerializedName("From_p")
    private String From_p ;
    @SerializedName("To")
    private String To ;
    @SerializedName("To_p")
    private String To_p ;
    @SerializedName("Deprature")
    private String Deprature ;
    @SerializedName("Arrival")
    private String Arrival ;
    @SerializedName("Date")
    private String Date ;
    @SerializedName("Date_p")
    private String Date_p ;
    @SerializedName("Type")
    private String Type ;
    @SerializedName("Type_p")
    private String Type_p ;
    /**
     * Stored as Class_ but read and written under the JSON key "Class"; getClass_ returns it.
     */
    @SerializedName("Class")
    private String Class_ ;
    @SerializedName("Img")
    private String Img ;
    @SerializedName("api")
    private String api ;

    //=================================================================== CONSTRUCT
    public DomesticFlight() {
    }
    //=================================================================== LOGIC


    protected DomesticFlight(Parcel in) {
        // Must keep the exact order of writeToParcel; Capacity in the sixth slot is read as an
        // int, so misaligning it would misread it and the strings around it.
        Id = in.readString();
        Searchid = in.readString();
        Totalprice = in.readString();
        preTotalprice = in.readString();
        Price_numberformat = in.readString();
        Capacity = in.readInt();
        Adl = in.readString();
        Chd = in.readString();
        Inf = in.readString();
        Nameflight = in.readString();
        Nameflight_p = in.readString();
        Flighttype = in.readString();
        Flighnumber = in.readString();
        From = in.readString();
        From_p = in.readString();
        To = in.readString();
        To_p = in.readString();
        Deprature = in.readString();
        Arrival = in.readString();
        Date = in.readString();
        Date_p = in.readString();
        Type = in.readString();
        Type_p = in.readString();
        Class_ = in.readString();
        Img = in.readString();
        api = in.readString();
    }

    /**
     * Parses Adl as a double and casts to long, truncating toward zero: "2" and "2.0" give 2 and
     * "2.9" also gives 2. A null, empty or non-numeric value throws inside the try and leaves the
     * result at 0, the same value a real zero gives.
     */
    public long getAdl() {
        long retId = 0;
        try {
            double calId = Double.parseDouble(Adl);
            retId = (long) calId;
        }catch (Exception e){
        }
        return retId;
    }

    public String getApi() {
        return api;
    }

    public String getArrival() {
        return Arrival;
    }

    public int getCapacity() {
        return Capacity;
    }

    /**
     * Same parse-and-truncate as getAdl, applied to Chd; for example "1.5" yields 1 and a null Chd
     * yields 0.
     */
    public long getChd() {

        long retId = 0;
        try {
            double calId = Double.parseDouble(Chd);
            retId = (long) calId;
        }catch (Exception e){
        }
        return retId;
    }

    public String getClass_() {
        return Class_;
    }

    public String getDate() {
        return Date;
    }

    public String getDate_p() {
        return Date_p;
    }

    public String getDeprature() {
        return Deprature;
    }

    public String getFlighnumber() {
        return Flighnumber;
    }

    public String getFlighttype() {
        return Flighttype;
    }

    public String getFrom() {
        return From;
    }

    public String getFrom_p() {
        return From_p;
    }

    public String getId() {
        return Id;
    }

    public String getImg() {
        return Img;
    }

    /**
     * Same conversion for Inf; because the cast truncates toward zero, "-1.7" gives -1 and "0.9"
     * gives 0.
     */
    public long getInf() {
        long retId = 0;
        try {
            double calId = Double.parseDouble(Inf);
            retId = (long) calId;
        }catch (Exception e){
        }
        return retId;
    }

    public String getNameflight() {
        return Nameflight;
    }

    public String getNameflight_p() {
        return Nameflight_p;
    }

    public String getPreTotalprice() {
        return preTotalprice;
    }

    public String getPrice_numberformat() {
        return Price_numberformat;
    }

    public String getSearchid() {
        return Searchid;
    }

    public String getTo() {
        return To;
    }

    public String getTo_p() {
        return To_p;
    }

    public String getTotalprice() {
        return Totalprice;
    }

    public String getType() {
        return Type;
    }

    public String getType_p() {
        return Type_p;
    }

    //=================================================================== IMPLEMENT
    public static final Creator<DomesticFlight> CREATOR = new Creator<DomesticFlight>() {
        // Android uses CREATOR to rebuild flights from a Parcel, including the list elements that
        // DomesticFlightResponse reads with createTypedArrayList.
        @Override
        public DomesticFlight createFromParcel(Parcel in) {
            return new DomesticFlight(in);
        }

        @Override
        public DomesticFlight[] newArray(int size) {
            return new DomesticFlight[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads, so a new field needs a write here and a
     * read there at the same position, with writeInt and readInt for int fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Id);
        parcel.writeString(Searchid);
        parcel.writeString(Totalprice);
        parcel.writeString(preTotalprice);
        parcel.writeString(Price_numberformat);
        parcel.writeInt(Capacity);
        parcel.writeString(Adl);
        parcel.writeString(Chd);
        parcel.writeString(Inf);
        parcel.writeString(Nameflight);
        parcel.writeString(Nameflight_p);
        parcel.writeString(Flighttype);
        parcel.writeString(Flighnumber);
        parcel.writeString(From);
        parcel.writeString(From_p);
        parcel.writeString(To);
        parcel.writeString(To_p);
        parcel.writeString(Deprature);
        parcel.writeString(Arrival);
        parcel.writeString(Date);
        parcel.writeString(Date_p);
        parcel.writeString(Type);
        parcel.writeString(Type_p);
        parcel.writeString(Class_);
        parcel.writeString(Img);
        parcel.writeString(api);
    }
}
