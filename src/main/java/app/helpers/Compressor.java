/*
 * Holds no state: each call compresses into its own in-memory buffer.
 */
package app.helpers;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Packs a trip report for upload: the UTF-8 text gzipped, then Base64 without line breaks.
 */
public class Compressor {

    public String compress(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Try-with-resources closes the gzip stream before the buffer is read. Closing writes the
        // gzip trailer, so reading the bytes inside the block would give an incomplete stream. A
        // null text throws at getBytes.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
