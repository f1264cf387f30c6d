/*
 * hash returns the inherited checksum of the text unchanged, as an int.
 */
package ftc.com.findtaxisystem.util;

import app.helpers.ChecksumUtils;

/**
 * ChecksumUtils' text checksum, as the id of a saved delivery address.
 */
public abstract class HashUtil extends ChecksumUtils {

    public static int hash(String text) {
        return checksum(text);
    }
}
