package ftc.com.findtaxisystem.util.time;

/**
 * Reads clock times such as "08:30" or "08:30:00" (a date part before a space or a "T" is
 * skipped) as milliseconds since midnight, so that departures can be ordered by time.
 */
public class TimeParser {

    public static Long parse(String time) {
        return parseTime(time);
    }

    public static long parseTime(String time) {
        String clock = time.trim();
        int cut = Math.max(clock.lastIndexOf(' '), clock.lastIndexOf('T'));
        if (cut >= 0) clock = clock.substring(cut + 1);
        String[] parts = clock.split(":");
        long hours = Long.parseLong(parts[0].trim());
        long minutes = parts.length > 1 ? Long.parseLong(parts[1].trim()) : 0;
        long seconds = parts.length > 2 ? Long.parseLong(parts[2].trim()) : 0;
        return ((hours * 60 + minutes) * 60 + seconds) * 1000;
    }

    /**
     * True when a return date is set and falls before the departure date (both yyyy-MM-dd).
     */
    public static boolean isInvalidReturnDate(String departure, String returnDate) {
        if (departure == null || returnDate == null || returnDate.isEmpty()) return false;
        return returnDate.compareTo(departure) < 0;
    }
}
