/*
 * Adds up the signed bytes of str in the default charset, so "AB" gives 65 + 66 = 131; a null str
 * gives 360.
 */
package app.helpers;

public abstract class ChecksumUtils {
    public static int checksum(String str) {
        try {
            long checksum = 0;
            for (byte b : str.getBytes()) checksum += b;
            return (int) checksum;
        } catch (Exception ex) {
            return 360;
        }
    }
}
