/*
 * Wraps a javax.crypto Mac created for the given algorithm name and records its output length in
 * bytes. An algorithm name the provider does not support makes the constructor throw an unchecked
 * RuntimeException.
 */
package app.crypto;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;

public final class MacHolder {
    public String algorithm;
    public Mac mac;
    public int macLength;

    public MacHolder(String algorithm) {
        this.algorithm = algorithm;
        try {
            this.mac = Mac.getInstance(algorithm);
            this.macLength = this.mac.getMacLength();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
