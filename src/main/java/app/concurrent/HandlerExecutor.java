package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * An {@link Executor} that executes on the {@link android.os.Handler} thread.
 *
 */
public class HandlerExecutor implements Executor {
  /**
   * Commands run on the looper's thread in the order they were posted.
   */
  private final Handler handler;

  public HandlerExecutor(Looper looper) {
        this.handler = new Handler(looper);
    }

    @Override
public final void execute(Runnable command) {
        // Returns at once without waiting for the command to run.
        this.handler.post(command);
    }
}
