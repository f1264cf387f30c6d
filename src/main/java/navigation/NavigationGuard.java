/*
 * Decides how a hub screen leaves. navigate starts the home screen first whenever the hub is its
 * task's root, so finishing never leaves the task empty. canExit tells the back handler whether a
 * plain back is enough.
 */
package navigation;

import android.app.Activity;
import android.content.Intent;

import ftc.com.findtaxisystem.MasterMainActivity;

/**
 * Leaving a taxi hub. The hubs can be opened on their own (from a notification or a link through
 * the splash screen), and then nothing lies below them in the task; leaving must still land on the
 * app's home screen rather than close the app.
 */
public class NavigationGuard {

    private final Activity activity;

    public NavigationGuard(Activity activity) {
        this.activity = activity;
    }

    /**
     * Goes back to the home screen: it is started first when the hub is the root of its task, and
     * the hub is finished when finish is true.
     */
    public void navigate(boolean finish) {
        if (activity.isTaskRoot()) {
            Intent intent = new Intent(activity, MasterMainActivity.class);
            // Started in the hub's own task, before the finish below, so the task is never left
            // without a screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        if (finish) {
            activity.finish();
        }
    }

    /**
     * Whether a plain back may close the hub: yes when the home screen lies below it, or when
     * closeApp allows closing the app with it.
     */
    public boolean canExit(boolean closeApp) {
        return closeApp || !activity.isTaskRoot();
    }
}
