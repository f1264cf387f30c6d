// Stand-in for the Persian date picker dialog's calendar (ir.hamsaa.persiandatepicker), which no
// registry serves: a Gregorian calendar set from a Persian (Jalali) date, telling its Persian
// month and week-day names. Months are counted from 1.
package ir.hamsaa.persiandatepicker.util;

import java.util.GregorianCalendar;

public class PersianCalendar extends GregorianCalendar {

    private static final String[] MONTH_NAMES = {"", "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
            "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    private static final String[] WEEK_DAYS = {"شنبه", "یکشنبه", "دوشنبه", "سه\u200cشنبه",
            "چهارشنبه", "پنجشنبه", "جمعه"};

    private int persianYear;
    private int persianMonth;
    private int persianDay;

    public PersianCalendar() {
        super();
    }

    public void setPersianDate(int persianYear, int persianMonth, int persianDay) {
        this.persianYear = persianYear;
        this.persianMonth = persianMonth;
        this.persianDay = persianDay;
        int jy = persianYear + 1595;
        long days = -355668 + 365L * jy + (jy / 33) * 8 + ((jy % 33) + 3) / 4 + persianDay
                + (persianMonth < 7 ? (persianMonth - 1) * 31 : (persianMonth - 7) * 30 + 186);
        long gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            days--;
            gy += 100 * (days / 36524);
            days %= 36524;
            if (days >= 365) days++;
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long gd = days + 1;
        boolean leap = (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0;
        int[] monthDays = {0, 31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gm = 0;
        while (gm < 13 && gd > monthDays[gm]) {
            gd -= monthDays[gm];
            gm++;
        }
        set((int) gy, gm - 1, (int) gd);
    }

    public int getPersianYear() {
        return persianYear;
    }

    public int getPersianMonth() {
        return persianMonth;
    }

    public int getPersianDay() {
        return persianDay;
    }

    public String getPersianMonthName() {
        return MONTH_NAMES[persianMonth];
    }

    public String getPersianWeekDayName() {
        return WEEK_DAYS[get(DAY_OF_WEEK) % 7];
    }
}
