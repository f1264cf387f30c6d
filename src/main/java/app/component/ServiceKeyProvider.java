/*
 * Provides a KeyProvider whose key joins every ServiceKey contributed to the container's set, and
 * appends the keys from ExtraKeySource on each getKey call.
 */
package app.component;

import components.Component;
import components.ComponentContainer;
import components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class ServiceKeyProvider implements KeyProvider {
    private final String baseKey;
    private final ExtraKeySource extraKeys;

    ServiceKeyProvider(Set keys, ExtraKeySource extraKeys) {
        // The set is turned into a string once at construction. Extra keys are read on every call,
        // so keys added later still appear.
        this.baseKey = buildKey(keys);
        this.extraKeys = extraKeys;
    }

    public static Component component() {
        return Component.builder(KeyProvider.class)
                .add(Dependency.setOf(ServiceKey.class))
                .factory(ServiceKeyProvider::create).build();
    }

    private static KeyProvider create(ComponentContainer container) {
        return new ServiceKeyProvider(container.setOf(ServiceKey.class), ExtraKeySource.getInstance());
    }

    @Override
    public String getKey() {
        // Example: base "a/1 b/2" with extras {c/3} gives "a/1 b/2 c/3". With no extras the base
        // comes back with no trailing space.
        if (extraKeys.getKeys().isEmpty()) {
            return baseKey;
        }
        return baseKey + " " + buildKey(extraKeys.getKeys());
    }

    // Joins the entries as "name/version", separated by spaces.
    private static String buildKey(Set keys) {
        StringBuilder builder = new StringBuilder();
        for (Iterator it = keys.iterator(); it.hasNext();) {
            ServiceKey serviceKey = (ServiceKey) it.next();
            builder.append(serviceKey.getName());
            builder.append('/');
            builder.append(serviceKey.getVersion());
            // Spaces go only between entries, so an empty set yields an empty string.
            if (it.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }
}
