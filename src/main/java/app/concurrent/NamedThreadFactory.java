/*
 * Creates threads from the platform's default factory. Every thread gets the same name, the one
 * passed to the constructor, and runs its task inside a PriorityRunnable, which resets the
 * thread's priority before the task starts.
 */
package app.concurrent;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String name;

    public NamedThreadFactory(String name) {
        Preconditions.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    @Override
    public final Thread newThread(Runnable r) {
        Runnable priority = new PriorityRunnable(r, 0);
        Thread thread = defaultFactory.newThread(priority);
        thread.setName(name);
        return thread;
    }
}
