/*
 * Converts between an Android Bundle and a map of byte arrays in both directions; toByteArrayMap
 * copies only keys that read back as byte arrays, while toBundle writes every entry of the map.
 */
package bundle.codec;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class BundleByteArrays {

    private BundleByteArrays() {
    }

    public static final BundleByteArrays instance = new BundleByteArrays();

    public static final Map<String, byte[]> toByteArrayMap(Bundle bundle) {
        Map<String, byte[]> map = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                byte[] value = bundle.getByteArray(key);
                // getByteArray returns null for a missing key or a value of another type, so those
                // keys are left out and a round trip can drop entries.
                if (value != null) {
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    public static final Bundle toBundle(Map<String, byte[]> map) {
        // The Bundle is sized to the map before copying, and a null map throws here before any
        // entry is written.
        Bundle bundle = new Bundle(map.size());
        Iterator<Map.Entry<String, byte[]>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, byte[]> entry = iterator.next();
            bundle.putByteArray(entry.getKey(), entry.getValue());
        }
        return bundle;
    }
}
