/*
 * Passes the config's map value straight to StringEncoder.encode and returns its result unchanged.
 */
package app.helpers;

import ftc.com.findtaxisystem.util.StringEncoder;

/**
 * The map key a taxi row of the config carries ("map") goes to the price request in the
 * backend's parameter encoding, as StringEncoder gives it.
 */
public class MapKeyHelper {

    public static String getKey(String map) {
        return StringEncoder.encode(map);
    }
}
