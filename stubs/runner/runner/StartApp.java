package runner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the host's part only. Starts the stand-in server, launches the app
 * in Robolectric from its launcher (or the Activity named by -Dapp.activity, with string extras
 * -Dapp.extras=key=value,key=value), replays -Dapp.actions (a ';' list of tap:ID, type:ID:TEXT,
 * back, wait:MS; {code} in a TEXT is the last SMS code the stand-in sent) and prints what the
 * screen shows after each step: the resumed activity, the visible views with their ids and texts,
 * the open dialog, the last toast and the intents started.
 * A started activity of the app is followed. Every permission the app asks for is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private Activity current;

    @Test
    public void run() throws Exception {
        StandInServer.start();
        // The user allows every permission the app asks for.
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        String name = System.getProperty("app.activity", "ftc.com.findtaxisystem.SplashActivity");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        for (String pair : System.getProperty("app.extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        show(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent));
        step("start", 10000);
        for (String action : System.getProperty("app.actions", "").split(";")) {
            action = action.trim();
            if (action.isEmpty()) {
                continue;
            }
            String[] part = action.split(":", 3);
            switch (part[0]) {
                case "tap":
                    view(part[1]).performClick();
                    break;
                case "type":
                    ((EditText) view(part[1])).setText(part.length > 2
                            ? part[2].replace("{code}", String.valueOf(StandInServer.start().accounts.lastCode())) : "");
                    break;
                case "back":
                    current.onBackPressed();
                    break;
                case "wait":
                    break;
                default:
                    throw new IllegalArgumentException("unknown action: " + action);
            }
            step(action, part[0].equals("wait") ? Long.parseLong(part[1]) : 1000);
        }
    }

    private void show(ActivityController<? extends Activity> controller) {
        current = controller.setup().get();
    }

    private View view(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() && dialog.getWindow() != null
                ? dialog.getWindow().getDecorView().findViewById(id) : null;
        if (view == null) {
            view = current.findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view with id " + idName);
        }
        return view;
    }

    /** Lets the app work for about {@code ms} (its own clock and the network), then prints the screen. */
    private void step(String label, long ms) throws Exception {
        // Up to ms, or until the app starts another screen.
        for (long waited = 0; waited < ms && shadowOf(current).peekNextStartedActivity() == null; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("=== after " + label + ": " + current.getClass().getName()
                + (current.isFinishing() ? " (finishing)" : ""));
        print(current.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("  dialog " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent started;
        while ((started = shadowOf(current).getNextStartedActivity()) != null) {
            System.out.println("  started: " + started);
            if (started.getComponent() != null
                    && started.getComponent().getPackageName().equals(current.getPackageName())) {
                show(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class), started));
                step("opening " + started.getComponent().getShortClassName(), 5000);
                return;
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getId() != View.NO_ID || view instanceof TextView) {
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
