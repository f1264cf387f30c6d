/*
 * Derives an int from text or bytes by summing the byte values.
 */
package ftc.com.findtaxisystem.util;

public class UtilID {

    /**
     * Bytes are signed, so non-ASCII bytes subtract, and order is ignored. For example, "ab" and
     * "ba" both give 97 + 98 = 195, and empty input gives 0. The String form encodes with the
     * platform default charset, and a null input throws inside the try and yields 100.
     */
    public static int createIdByString(String input) {
        try {
            Long sum = 0L;
            for (byte ch : input.getBytes()) {
                sum += (long) ch;
            }
            return sum.intValue();
        } catch (Exception e) {
            return 100;
        }
    }
    public static int createIdByString(byte[] input) {
        try {
            Long sum = 0L;
            for (byte ch : input) {
                sum += (long) ch;
            }
            return sum.intValue();
        } catch (Exception e) {
            return 100;
        }
    }
}
