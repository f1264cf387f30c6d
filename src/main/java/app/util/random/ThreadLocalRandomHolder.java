/*
 * Returns the Random that RandomThreadLocal holds for the calling thread, checking it is non-null
 * first.
 */
package app.util.random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalRandomHolder extends RandomBase {
    private final ThreadLocal<Random> randomHolder = new RandomThreadLocal();

    @Override
    public Random getRandom() {
        Random random = this.randomHolder.get();
        Intrinsics.checkNotNullExpressionValue(random, "get(...)");
        return random;
    }
}
