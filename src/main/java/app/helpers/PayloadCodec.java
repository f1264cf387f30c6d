/*
 * Encoding goes through a new UtilSecurity instance on every call, while decoding uses
 * UtilSecurity's static decrypt. The static entry points keep no state, and encodeRequest and
 * encodeText give the same result as encode.
 */
package app.helpers;

import ftc.com.findtaxisystem.util.UtilSecurity;

/**
 * The search server's payload encoding, as its clients use it: request bodies go out as ROT13 of
 * their Base64 (UtilSecurity's encrypt), and encoded replies are read back by Base64-decoding
 * and then undoing ROT13 (UtilSecurity.decrypt).
 */
public class PayloadCodec {

    public String encode(String json) {
        return new UtilSecurity().encrypt(json);
    }

    public static String encodeRequest(String json) {
        return new PayloadCodec().encode(json);
    }

    public static String encodeText(String json) {
        return new PayloadCodec().encode(json);
    }

    public static String decode(String payload) {
        return UtilSecurity.decrypt(payload);
    }
}
