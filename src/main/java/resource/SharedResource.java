/*
 * Hands out one shared Closeable: getInstance ignores both arguments and always returns the same
 * instance, and neither construction nor close does any work.
 */
package resource;

import java.io.Closeable;

public final class  SharedResource implements Closeable {
    private static final SharedResource EMPTY = new SharedResource(false, null);

    public static SharedResource getInstance(boolean synchronous, Callback callback) {
        return EMPTY;
    }

    private SharedResource(boolean synchronous, Config config) {

    }

    @Override
    public final void close() {

    }
}
