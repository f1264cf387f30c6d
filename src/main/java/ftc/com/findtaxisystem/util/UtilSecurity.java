/*
 * Produces and reverses token text by Base64-encoding it and rotating its ASCII letters by 13
 * places; the token is built from a prefix and the current time. Decoding runs Base64 decoding
 * first and the rotation second. Failures are caught and return the input, an empty string, or
 * whatever token text was built so far.
 */
package ftc.com.findtaxisystem.util;

import android.util.Base64;

import java.util.Date;

public class UtilSecurity {

    /**
     * Letters a to m and A to M move 13 forward, and n to z and N to Z move 13 back, so 'a'
     * becomes 'n' and 'N' becomes 'A'. Other characters, including digits and Base64 symbols, pass
     * through, and applying it twice restores the input.
     */
    public static String encodeRot13(String input) {
        char[] charArray = input.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            char c = charArray[i];

            // inside lowercase a-z range
            if (c >= 'a' && c <= 'z') {
                // left half
                if (c <= 'm') {
                    c += (13);
                }
                // right half
                else {
                    c -= (13);
                }
            }
            // inside uppercase A-Z range
            else if (c >= 'A' && c <= 'Z') {
                // left half
                if (c <= 'M') {
                    c += (13);
                }
                // right half
                else {
                    c -= (13);
                }
            }
            charArray[i] = c;
        }

        return new String(charArray);
    }

    /**
     * The same rotation written with character codes: 97 to 109 and 65 to 77 are a to m and A to
     * M, and 110 to 122 and 78 to 90 are n to z and N to Z.
     */
    private static String decryptRot13(String s) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            for (int i = 0; i < s.length(); i++) {
                int character = s.charAt(i);
                if (character >= 97 && character <= 109 || character >= 65 && character <= 77) {
                    character += 13;
                    character = (char) character;
                } else if (character >= 110 && character <= 122 || character >= 78 && character <= 90) {
                    character -= 13;
                    character = (char) character;
                }
                stringBuilder.append((char) character);
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * The token is the prefix followed by milliseconds since the epoch, so each call differs.
     * Base64.DEFAULT ends its output with a line break, which the rotation leaves in place.
     */
    public static String encrypt() {
        String token = "";
        try {
            token = "YOUR_TOKEN_PREFIX";
            Date date = new Date();
            token += date.getTime();
            token = encodeRot13(Base64.encodeToString(token.getBytes("UTF-8"), Base64.DEFAULT));

        } catch (Exception e) {
        }
        return token;
    }

    /**
     * Decoded bytes become text in the platform default charset. Input that is not valid Base64
     * makes decode throw and is returned unchanged.
     */
    public static String decryptBase64(String s) {
        try {
            byte[] bytesDecode64 = Base64.decode(s.getBytes("UTF-8"), Base64.DEFAULT);
            return new String(bytesDecode64);
        } catch (Exception e) {
            return s;
        }
    }

    public static String decrypt(String s) {
        try {
            String resultBase64 = decryptBase64(s);
            return decryptRot13(resultBase64);
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Instance form of the same encoding for any text. It uses the platform default charset and
     * returns an empty string on failure, for example for a null token.
     */
    public String encrypt(String token) {
        try {
            return encodeRot13(Base64.encodeToString(token.getBytes(), Base64.DEFAULT));
        } catch (Exception ex) {
            return "";

        }
    }
}
