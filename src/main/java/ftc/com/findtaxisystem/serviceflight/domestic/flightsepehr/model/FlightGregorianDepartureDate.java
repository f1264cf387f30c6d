/*
 * Holds the Gregorian form of a flight's departure date: the date, the day of the week, and three
 * ready-made text layouts. Gson reads it from JSON, and DomesticFlight carries it nested in its
 * parcel through this class's CREATOR.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FlightGregorianDepartureDate implements Parcelable {

    @SerializedName("Date")
    private String Date;

    @SerializedName("DayOfWeek")
    private String DayOfWeek;

    @SerializedName("DateAsYYYYMonDD")
    private String DateAsYYYYMonDD;

    @SerializedName("DateAsMonDDYYYY")
    private String DateAsMonDDYYYY;

    @SerializedName("DateAsDayMonth")
    private String DateAsDayMonth;

    /**
     * Reads the five strings in the same order writeToParcel writes them. Because a parcel stores
     * no names, swapping two lines would silently swap those two values.
     */
    protected FlightGregorianDepartureDate(Parcel in) {
        Date = in.readString();
        DayOfWeek = in.readString();
        DateAsYYYYMonDD = in.readString();
        DateAsMonDDYYYY = in.readString();
        DateAsDayMonth = in.readString();
    }

    /**
     * No-arg constructor for building the object without a parcel, as Gson does. All five fields
     * start null.
     */
    public FlightGregorianDepartureDate() {
    }

    /**
     * Android finds this static CREATOR by name when DomesticFlight reads the nested date with
     * readParcelable.
     */
    public static final Creator<FlightGregorianDepartureDate> CREATOR = new Creator<FlightGregorianDepartureDate>() {
        @Override
        public FlightGregorianDepartureDate createFromParcel(Parcel in) {
            return new FlightGregorianDepartureDate(in);
        }

        @Override
        public FlightGregorianDepartureDate[] newArray(int size) {
            return new FlightGregorianDepartureDate[size];
        }
    };

    public String getDate() {
        return Date;
    }

    public String getDateAsDayMonth() {
        return DateAsDayMonth;
    }

    public String getDateAsMonDDYYYY() {
        return DateAsMonDDYYYY;
    }

    public String getDateAsYYYYMonDD() {
        return DateAsYYYYMonDD;
    }

    public String getDayOfWeek() {
        return DayOfWeek;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Date);
        dest.writeString(DayOfWeek);
        dest.writeString(DateAsYYYYMonDD);
        dest.writeString(DateAsMonDDYYYY);
        dest.writeString(DateAsDayMonth);
    }
}
