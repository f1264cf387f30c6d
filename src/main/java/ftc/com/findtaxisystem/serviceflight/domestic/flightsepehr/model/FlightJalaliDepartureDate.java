/*
 * Holds one departure date in several ready-made text forms, plus the day number and the names of
 * the month and weekday, as supplied in the JSON. It is Parcelable, with writeToParcel and the
 * Parcel constructor kept in the same field order. Nothing here converts or checks the strings;
 * each getter returns the stored value unchanged.
 */
package ftc.com.findtaxisystem.serviceflight.domestic.flightsepehr.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FlightJalaliDepartureDate implements Parcelable {

    @SerializedName("ConvertedDate")
    private String ConvertedDate;

    @SerializedName("DayOfWeek")
    private String DayOfWeek;

    /**
     * The only primitive field, so a missing JSON key gives 0, and it is parcelled with writeInt
     * while the rest use writeString.
     */
    @SerializedName("Day")
    private int Day;

    @SerializedName("MonthName")
    private String MonthName;

    @SerializedName("DateAsYYMonthDDWeekDayname")
    private String DateAsYYMonthDDWeekDayname;

    @SerializedName("DateAsYYYYMMDD")
    private String DateAsYYYYMMDD;

    public static final Creator<FlightJalaliDepartureDate> CREATOR = new Creator<FlightJalaliDepartureDate>() {
        @Override
        public FlightJalaliDepartureDate createFromParcel(Parcel in) {
            return new FlightJalaliDepartureDate(in);
        }

        @Override
        public FlightJalaliDepartureDate[] newArray(int size) {
            return new FlightJalaliDepartureDate[size];
        }
    };

    public FlightJalaliDepartureDate() {

    }

    /**
     * Day is read third, between DayOfWeek and MonthName, matching writeToParcel; reading it in
     * another slot would mix up the int and string values.
     */
    protected FlightJalaliDepartureDate(Parcel in) {
        ConvertedDate = in.readString();
        DayOfWeek = in.readString();
        Day = in.readInt();
        MonthName = in.readString();
        DateAsYYMonthDDWeekDayname = in.readString();
        DateAsYYYYMMDD = in.readString();
    }

    public String getConvertedDate() {
        return ConvertedDate;
    }

    public String getDateAsYYMonthDDWeekDayname() {
        return DateAsYYMonthDDWeekDayname;
    }

    public String getDateAsYYYYMMDD() {
        return DateAsYYYYMMDD;
    }

    public int getDay() {
        return Day;
    }

    public String getDayOfWeek() {
        return DayOfWeek;
    }

    public String getMonthName() {
        return MonthName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(ConvertedDate);
        dest.writeString(DayOfWeek);
        dest.writeInt(Day);
        dest.writeString(MonthName);
        dest.writeString(DateAsYYMonthDDWeekDayname);
        dest.writeString(DateAsYYYYMMDD);
    }
}
