/*
 * Wraps a task so that it sets the calling thread's priority to zero before running the task.
 */
package app.concurrent;

/* package */ final class PriorityRunnable implements Runnable {
    private final Runnable r;

    public PriorityRunnable(Runnable r, int priority) {
        this.r = r;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(0);
        r.run();
    }
}
