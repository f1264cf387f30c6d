package app.restart;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.jakewharton.processphoenix.ProcessPhoenix;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class AppRestarter {

  /**
   * Starts {@link ProcessPhoenix}, passing it {@code intents} and the current process id.
   *
   * @param context Used to start the activity.
   * @param intents An ordered array describing which activities to start on launch.
   * @throws IllegalArgumentException If {@code intents} are empty.
   */
  public static void restartWithIntents(Context context, Intent... intents) {
    if (intents.length < 1) {
      throw new IllegalArgumentException("intents cannot be empty");
    }

    // Only the first intent clears the existing task. The rest start on top of it in array order.
    intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

    Intent phoenix = new Intent(context, ProcessPhoenix.class);
    // Needed because the context may not be an activity.
    phoenix.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // ProcessPhoenix reads both extras by these exact keys.
    phoenix.putParcelableArrayListExtra("phoenix_restart_intents", new ArrayList<>(Arrays.asList(intents)));
    phoenix.putExtra("phoenix_main_process_pid", Process.myPid());
    context.startActivity(phoenix);
  }
}
