/*
 * parseTime is the core, and the other readers build on it or on dateTime. All of them work in
 * UTC, so no time zone offset enters the numbers. The formatting and difference methods catch
 * every failure and return a fallback: the input itself, "--:--" or null.
 */
package ftc.com.findtaxisystem.util.time;

/**
 * Reads clock times such as "08:30" or "08:30:00" (a date part before a space or a "T" is
 * skipped) as milliseconds since midnight, so that departures can be ordered by time.
 */
public class TimeParser {

    /**
     * Boxed form of parseTime. It throws for null or unreadable text instead of returning null.
     */
    public static Long parse(String time) {
        return parseTime(time);
    }

    public static long parseTime(String time) {
        String clock = time.trim();
        // Keeps the text after the last space or "T", so "yyyy-MM-dd 08:30" keeps only "08:30" and
        // the date is dropped.
        int cut = Math.max(clock.lastIndexOf(' '), clock.lastIndexOf('T'));
        if (cut >= 0) clock = clock.substring(cut + 1);
        String[] parts = clock.split(":");
        long hours = Long.parseLong(parts[0].trim());
        long minutes = parts.length > 1 ? Long.parseLong(parts[1].trim()) : 0;
        long seconds = parts.length > 2 ? Long.parseLong(parts[2].trim()) : 0;
        // Example: "08:30:15" gives ((8*60+30)*60+15)*1000 = 30615000. Hours are not limited to
        // 0–23, so "25:00" gives 90000000.
        return ((hours * 60 + minutes) * 60 + seconds) * 1000;
    }

    /**
     * True when a return date is set and falls before the departure date (both yyyy-MM-dd).
     */
    public static boolean isInvalidReturnDate(String departure, String returnDate) {
        if (departure == null || returnDate == null || returnDate.isEmpty()) return false;
        // Plain string order works because yyyy-MM-dd text sorts the same way as the dates it
        // names. A null or empty return date counts as not set and is never invalid.
        return returnDate.compareTo(departure) < 0;
    }

    /**
     * A duration in minutes (e.g. "135") as hours and minutes ("2:15"); other text comes back as
     * it is.
     */
    public static String formatDuration(String minutes) {
        try {
            long total = Long.parseLong(minutes.trim());
            return String.format(java.util.Locale.US, "%d:%02d", total / 60, total % 60);
        } catch (Exception e) {
            return minutes;
        }
    }

    /**
     * The clock part of a time or date-time (see parseTime) in the given pattern, HH:mm when the
     * pattern is null; "--:--" when it can't be read.
     */
    public static String formatTime(String pattern, String time) {
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern == null ? "HH:mm" : pattern, java.util.Locale.US);
            // With UTC on both sides, the millisecond count formats as the same clock time on any
            // device: 30615000 with HH:mm gives "08:30", and "25:00" wraps to "01:00".
            format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return format.format(new java.util.Date(parseTime(time)));
        } catch (Exception e) {
            return "--:--";
        }
    }

    /**
     * The time from one moment to a later one, both "yyyy-MM-dd HH:mm[:ss]" or with a "T" between
     * date and clock; with clock times only, an end before the start is taken as the next day.
     * Null when either can't be read.
     */
    public static TimeDifference getTimeDifference(String from, String to) {
        try {
            long difference;
            // Only texts longer than eight characters are read as date-times, so "08:30:00" is
            // still a clock time. If only one side is long, both sides go through parseTime, which
            // drops the date.
            if (from.trim().length() > 8 && to.trim().length() > 8) {
                difference = dateTime(to) - dateTime(from);
            } else {
                difference = parseTime(to) - parseTime(from);
                // Overnight example: from "23:30" to "01:15" is minus 22 hours 15 minutes, and
                // adding 24 hours gives 1 hour 45 minutes.
                if (difference < 0) difference += 24L * 60 * 60 * 1000;
            }
            // Reached only with full date-times whose end is earlier than the start.
            if (difference < 0) return null;
            // Seconds short of a whole minute are dropped: 90 seconds gives 0 hours and 1 minute.
            long minutes = difference / 60000;
            return new TimeDifference(minutes / 60, minutes % 60);
        } catch (Exception e) {
            return null;
        }
    }

    private static long dateTime(String text) throws java.text.ParseException {
        // Turns the "T" form into the space form. The length then picks the pattern: "yyyy-MM-dd
        // HH:mm" is exactly 16 characters, so anything longer is read with seconds.
        String value = text.trim().replace('T', ' ');
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
                value.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.parse(value).getTime();
    }

    /** Whole hours and the minutes left over. */
    public static class TimeDifference {
        private final long hours;
        private final long minutes;

        public TimeDifference(long hours, long minutes) {
            this.hours = hours;
            this.minutes = minutes;
        }

        public long getHours() {
            return hours;
        }

        public long getMinutes() {
            return minutes;
        }
    }
}
