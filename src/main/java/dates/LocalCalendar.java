/*
 * setTime converts a Gregorian date to a Persian year, month and day, and the two getters read the
 * stored values. Before setTime is called all three are 0, so getDateText gives "0/00/00".
 */
package dates;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A day of the Persian (Jalali) calendar, set from a Gregorian date: its day of month and its
 * "year/month/day" text.
 */
public class LocalCalendar {

    private int year;
    private int month;
    private int day;

    public void setTime(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int gy = calendar.get(Calendar.YEAR);
        int gm = calendar.get(Calendar.MONTH) + 1;
        int gd = calendar.get(Calendar.DAY_OF_MONTH);
        int[] gDaysBefore = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        // Counts days from a fixed origin. gy2 is gy+1 only after February, so the leap-day terms
        // include the current year only from March on.
        long days = 355666 + (365L * gy) + ((gy2 + 3) / 4) - ((gy2 + 99) / 100) + ((gy2 + 399) / 400)
                + gd + gDaysBefore[gm - 1];
        // Example, 20 March 2024: days is 1094997. That holds 90 blocks of 12053, so jy is 1375
        // with 10227 left. The remainder is exactly 7 blocks of 1461, so jy is 1403 with 0 left,
        // giving 1403/01/01.
        long jy = -1595 + (33 * (days / 12053));
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        // Within a 1461-day block, the first year takes day counts 0 to 365 (366 days); each year
        // after it takes 365.
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        year = (int) jy;
        // Day counts 0 to 185 fall in months 1 to 6 of 31 days each; from 186 on, 30-day months
        // begin at month 7.
        if (days < 186) {
            month = 1 + (int) (days / 31);
            day = 1 + (int) (days % 31);
        } else {
            month = 7 + (int) ((days - 186) / 30);
            day = 1 + (int) ((days - 186) % 30);
        }
    }

    /**
     * Returns the day of the month, 1 to 31, not a weekday name.
     */
    public int getDayName() {
        return day;
    }

    public String getDateText() {
        // Locale.US keeps ASCII digits, and month and day are padded to two places, e.g.
        // "1403/01/01".
        return String.format(java.util.Locale.US, "%d/%02d/%02d", year, month, day);
    }
}
