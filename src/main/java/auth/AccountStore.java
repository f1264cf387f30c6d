/*
 * Computes the hashes described in the class comment. getAccounts reads the app's signing
 * certificates from the package manager and passes each one, with the package name, to hash. A
 * certificate whose hash fails is skipped. Any other failure ends the loop and returns the hashes
 * gathered so far, possibly none, and never throws.
 */
package auth;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's signature hashes: for each signing certificate, the first 11 base64 characters of
 * SHA-256 over "packageName certificate". The SMS Retriever delivers only a message that ends with
 * this hash, so it is sent with the sign-up code request.
 */
public class AccountStore extends ContextWrapper {

    /**
     * Only the first 9 digest bytes are encoded; 9 bytes make 12 base64 characters with no
     * padding, of which 11 are kept.
     */
    private static final int NUM_HASHED_BYTES = 9;
    private static final int NUM_BASE64_CHAR = 11;

    public AccountStore(Context context) {
        super(context);
    }

    public ArrayList<String> getAccounts() {
        ArrayList<String> hashes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            // GET_SIGNATURES gives every certificate of the installed package, so an app with
            // several signers gets one hash per certificate.
            Signature[] signatures = getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null) {
                return hashes;
            }
            for (Signature signature : signatures) {
                String hash = hash(packageName, signature.toCharsString());
                if (hash != null) {
                    hashes.add(hash);
                }
            }
        } catch (Exception ignored) {
        }
        return hashes;
    }

    /**
     * Returns null on any failure so that the caller can leave out that certificate.
     */
    private static String hash(String packageName, String signature) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // The package name and the certificate's character form are joined by one space and
            // UTF-8 encoded before hashing.
            messageDigest.update((packageName + " " + signature).getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
            // NO_WRAP keeps the text on one line, so the substring counts only encoded characters.
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            return base64Hash.substring(0, NUM_BASE64_CHAR);
        } catch (Exception e) {
            return null;
        }
    }
}
