/*
 * Defines a random number source with two nextInt forms, plus a serializable Default instance that
 * forwards each call to a platform implementation obtained from PlatformSupport.
 */
package app.util.random;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import platform.PlatformSupport;

public abstract class RandomSource {
    public static final SerializedRandom Default;
    private static final RandomSource defaultImpl;

    public static final RandomSource getDefaultImpl() {
        return defaultImpl;
    }

    public abstract int nextInt();

    public abstract int nextInt(int i);

    // Delegates every call to the platform default implementation.
    public static final class SerializedRandom extends RandomSource implements Serializable {
        private SerializedRandom() {
        }

        @Override
        public int nextInt() {
            return RandomSource.getDefaultImpl().nextInt();
        }

        @Override
        public int nextInt(int until) {
            return RandomSource.getDefaultImpl().nextInt(until);
        }

        public SerializedRandom(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        // Default is created before defaultImpl is set. This works because SerializedRandom reads
        // getDefaultImpl only when one of its methods is called.
        SerializedRandom serializedRandom = new SerializedRandom(null);
        Default = serializedRandom;
        defaultImpl = PlatformSupport.INSTANCE.defaultRandom();
    }
}
