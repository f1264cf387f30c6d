/*
 * run() brings up the server and the application, then alternates one action with step(); step()
 * advances the main looper's clock in 100 ms slices, sleeping as long in real time so the server
 * can answer meanwhile, prints what is shown, starts requested services and then follows screen
 * changes through open() and close(), calling itself again while screens keep moving. The stack,
 * the counts of printed toasts and service starts, the printed notifications and the running
 * services are shared across all steps, so each printout shows only toasts and notifications that
 * are new.
 */
package runner;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import maprenderer.MapRenderer;
import server.FlightService;
import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the host's part only, as a device does it. Starts the stand-in
 * server, creates the manifest's content providers, installs the map renderer stand-in, launches
 * the app from its launcher (or the Activity named by -Dapp.activity, with string extras
 * -Dapp.extras=key=value,key=value and the link -Dapp.data=URI), replays -Dapp.actions (a ';'
 * list of tap:ID, row:ID:N, tapText:TEXT, type:ID:TEXT, back, wait:MS, start:CLASS[:key=value,...]
 * where a last key data=URI gives the link, push:TITLE:BODY[:key=value,...]; {code} in a TEXT is the
 * last SMS code the stand-in sent, {captcha} the last captcha it drew) and prints what the screen
 * shows after each step: the resumed activity, the visible views with their ids and texts, the open
 * dialogs, the toasts, the notifications posted and the intents started. The services the app
 * starts run.
 * The started screens are kept as a stack: a started activity of the app goes on top, a finished
 * one is dropped and the one below resumes with its result; the run ends when the last one is
 * closed. Every permission the app asks for is granted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    /** How long a step may wait for the app and the stand-in beyond its own time. */
    private static final long CAP_MS = 20000;
    /** How long a launch (the first, or a start: step) lets the app work at least, unless it moves on to another screen. */
    private static final long START_MS = 10000;
    /** How long the app and the stand-in must have been quiet before the screen is printed. */
    private static final long QUIET_MS = 1500;

    /** One started screen, the intent that started it and the screen that waits for its result. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        final Screen caller;
        final List<Runnable> results = new ArrayList<>();
        boolean resumed;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Screen caller) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** The back stack, top first. */
    private final Deque<Screen> stack = new ArrayDeque<>();
    private Application app;
    private StandInServer server;
    private int toastsPrinted;
    /** The notifications printed, as printed, so that one is printed again only when it changes. */
    private final Set<String> notificationsPrinted = new HashSet<>();
    /** The app's services that are running, and how many starts they were given. */
    private final Map<Class<? extends Service>, ServiceController<? extends Service>> services = new HashMap<>();
    private int serviceStarts;

    @Test
    public void run() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // The user allows every permission the app asks for.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // What the device starts with the app: the providers its manifest declares.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            // On a device these providers are created before Application.onCreate; here the
            // application already exists when they are.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        MapRenderer.install();
        Intent intent = intent(System.getProperty("app.activity", "ftc.com.findtaxisystem.SplashActivity"),
                System.getProperty("app.extras", ""));
        String data = System.getProperty("app.data", "");
        if (!data.isEmpty()) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(data));
        }
        open(intent, -1);
        step("start", START_MS);
        for (String action : System.getProperty("app.actions", "").split(";")) {
            action = action.trim();
            if (action.isEmpty()) {
                continue;
            }
            if (stack.isEmpty()) {
                System.out.println("=== the app is closed; not done: " + action);
                break;
            }
            String[] part = action.split(":", 3);
            switch (part[0]) {
                case "tap":
                    // A tap calls performClick on the chosen view; unlike a finger on a device, no
                    // touch events are dispatched, so touch listeners and pressed states never see
                    // it.
                    tap(views(part[1]).get(0));
                    break;
                case "row":
                    row(part[1], Integer.parseInt(part[2]));
                    break;
                case "tapText":
                    tap(showing(action.substring("tapText:".length())));
                    break;
                case "type":
                    // The text replaces the field's content in one setText call, with no key
                    // events or input method as on a device, so key listeners see nothing.
                    View field = views(part[1]).get(0);
                    ((EditText) field).setText(part.length > 2 ? part[2]
                            .replace("{code}", String.valueOf(server.accounts.lastCode()))
                            .replace("{captcha}", String.valueOf(FlightService.lastCaptchaText())) : "");
                    break;
                case "back":
                    // The back key goes to the topmost window: an open dialog, else the screen.
                    if (dialogs().isEmpty()) {
                        // The back key reaches onBackPressed directly, skipping the key-event
                        // dispatch a device goes through, so onKeyDown and onKeyUp overrides for
                        // back never run.
                        top().onBackPressed();
                    } else {
                        dialogs().get(0).onBackPressed();
                    }
                    break;
                case "wait":
                    break;
                case "start":
                    open(intent(part[1], part.length > 2 ? part[2] : "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
                    break;
                case "push":
                    push(action.split(":", 4));
                    break;
                default:
                    throw new IllegalArgumentException("unknown action: " + action);
            }
            step(action, part[0].equals("wait") ? Long.parseLong(part[1]) : part[0].equals("start") ? START_MS : 1000);
        }
    }

    /**
     * An intent for the app's Activity {@code name} (".x.Y" is in the app's package) with string
     * extras; a last key data=URI (which may hold ',' and ':') makes it a link.
     */
    private Intent intent(String name, String extras) {
        Intent intent = new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        int link = ("," + extras).indexOf(",data=");
        if (link >= 0) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(extras.substring(link + "data=".length())));
            extras = extras.substring(0, Math.max(0, link - 1));
        }
        for (String pair : extras.split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        return intent;
    }

    private Activity top() {
        return stack.peek().activity();
    }

    /** Starts a screen on top of the stack, as the system does for a started Activity. */
    private void open(Intent intent, int requestCode) throws Exception {
        Screen caller = stack.peek();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(stack.peek());
            }
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                && stack.stream().anyMatch(s -> s.activity().getComponentName().equals(intent.getComponent()))) {
            while (!stack.peek().activity().getComponentName().equals(intent.getComponent())) {
                close(stack.peek());
            }
            close(stack.peek());
        }
        Screen below = stack.peek();
        if (below != null && below.resumed) {
            below.controller.pause();
            below.resumed = false;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Screen screen = new Screen(Robolectric.buildActivity(type, intent), intent, requestCode, caller);
        stack.push(screen);
        screen.controller.setup();
        screen.resumed = true;
        if (below != null && !below.stopped && !below.activity().isFinishing()) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** Drops a screen from the stack; its result goes to the screen that asked for it. */
    private void close(Screen screen) {
        stack.remove(screen);
        if (screen.resumed) {
            screen.controller.pause();
        }
        if (screen.requestCode >= 0 && stack.contains(screen.caller)) {
            ShadowActivity finished = shadowOf(screen.activity());
            int code = finished.getResultCode();
            Intent data = finished.getResultIntent();
            screen.caller.results.add(() -> shadowOf(screen.caller.activity()).receiveResult(screen.intent, code, data));
        }
        if (!screen.stopped) {
            screen.controller.stop();
        }
        screen.controller.destroy();
    }

    /** The views with this id (the app's, else the platform's, as a dialog's button1) that the user sees, topmost window first. */
    private List<View> views(String idName) {
        int own = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        int id = own != 0 ? own : app.getResources().getIdentifier(idName, "id", "android");
        List<View> found = new ArrayList<>();
        for (View root : windows()) {
            collect(root, v -> v.getId() == id && id != 0, found);
        }
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no visible view with id " + idName);
        }
        return found;
    }

    /** The visible view showing {@code text} (the whole text, else a part of it), topmost window first. */
    private View showing(String text) {
        for (boolean whole : new boolean[]{true, false}) {
            List<View> found = new ArrayList<>();
            for (View root : windows()) {
                collect(root, v -> v instanceof TextView && (whole
                        ? ((TextView) v).getText().toString().trim().equals(text)
                        : ((TextView) v).getText().toString().contains(text)), found);
            }
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        throw new IllegalArgumentException("no visible view shows " + text);
    }

    /** Item N (from 0) of the list, spinner or tab bar with that id; else the Nth visible view with that id. */
    private void row(String idName, int n) {
        List<View> views = views(idName);
        View view = views.get(0);
        if (view instanceof Spinner) {
            ((Spinner) view).setSelection(n);
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.setSelection(n);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View item = list.getChildAt(n - list.getFirstVisiblePosition());
            // Unlike a finger, performItemClick calls the item-click listener without any touch.
            list.performItemClick(item, n, list.getItemIdAtPosition(n));
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.scrollToPosition(n);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(n);
            if (holder == null) {
                throw new IllegalArgumentException(idName + " has no row " + n);
            }
            tap(holder.itemView);
        } else if (view instanceof TabLayout) {
            ((TabLayout) view).getTabAt(n).select();
        } else {
            tap(views.get(n));
        }
    }

    /** A finger on the view: the view if it takes taps, else the first that does inside it, else its nearest parent that does. */
    private static void tap(View view) {
        List<View> inside = new ArrayList<>();
        collect(view, View::isClickable, inside);
        View target = inside.isEmpty() ? null : inside.get(0);
        for (View v = view; target == null && v.getParent() instanceof View; ) {
            v = (View) v.getParent();
            target = v.isClickable() ? v : null;
        }
        if (target == null) {
            throw new IllegalArgumentException("nothing takes a tap at " + view);
        }
        target.performClick();
    }

    private static void collect(View view, java.util.function.Predicate<View> match, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), match, found);
            }
        }
    }

    /** The top screen's open dialogs, newest first, then the screen itself. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : dialogs()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private List<Dialog> dialogs() {
        List<Dialog> open = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && dialog.getWindow() != null && (context == top() || !(context instanceof Activity))) {
                open.add(dialog);
            }
        }
        Collections.reverse(open);
        return open;
    }

    /** Hands a message to the app's messaging service as Play services does: notification part plus data. */
    private void push(String[] part) throws Exception {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.notification.title", part[1]);
        message.putString("gcm.notification.body", part.length > 2 ? part[2] : "");
        for (String pair : part.length > 3 ? part[3].split(",") : new String[0]) {
            if (pair.contains("=")) {
                message.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveService(event, 0).serviceInfo.name;
        // The service is created afresh for each push and never destroyed, and onMessageReceived
        // runs on this thread; Firebase calls it on a worker thread, and for a message with a
        // notification part only while the app is in the foreground, showing the notification
        // itself otherwise.
        Service service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create().get();
        ((FirebaseMessagingService) service).onMessageReceived(new RemoteMessage(message));
    }

    /**
     * Lets the app work for at least {@code ms} of its clock (less when it starts or closes a
     * screen) and until the stand-in has answered what the step asked and the main looper has
     * been idle for {@link #QUIET_MS}, up to {@link #CAP_MS} more; then prints the screen and follows the screens started
     * and closed.
     */
    private void step(String label, long ms) throws Exception {
        int requests = server.received().size();
        long quiet = 0;
        for (long waited = 0; waited < ms + CAP_MS; waited += 100) {
            boolean moved = shadowOf(top()).peekNextStartedActivityForResult() != null
                    || stack.stream().anyMatch(s -> s.activity().isFinishing());
            if ((waited >= ms || moved) && quiet >= QUIET_MS) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            int now = server.received().size();
            quiet = now == requests && !server.answering() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 100 : 0;
            requests = now;
        }
        shadowOf(Looper.getMainLooper()).idle();
        Activity current = top();
        System.out.println("=== after " + label + ": " + current.getClass().getName()
                + (current.isFinishing() ? " (finishing)" : ""));
        print(current.getWindow().getDecorView(), "  ");
        for (Dialog dialog : dialogs()) {
            System.out.println("  dialog " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), "    ");
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsPrinted < toasts.size(); toastsPrinted++) {
            Toast toast = toasts.get(toastsPrinted);
            Object text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            System.out.println("  toast" + (text != null ? ": " + text : ""));
            if (toast.getView() != null) {
                print(toast.getView(), "    ");
            }
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Its title and text, and the texts of the custom view that the app draws it with.
            List<View> texts = new ArrayList<>();
            if (notification.contentView != null) {
                collect(notification.contentView.apply(app, new FrameLayout(app)), v -> v instanceof TextView, texts);
            }
            List<CharSequence> parts = new ArrayList<>(Arrays.asList(notification.extras.getCharSequence(Notification.EXTRA_TITLE),
                    notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
            texts.forEach(v -> parts.add(((TextView) v).getText()));
            String shown = "  notification: " + parts.stream().filter(t -> t != null && t.length() > 0)
                    .map(String::valueOf).distinct().collect(Collectors.joining(" / "));
            if (notificationsPrinted.add(shown)) {
                System.out.println(shown);
            }
        }
        // Services the app started run, as the system runs them.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("  started service: " + service);
            if (service.getComponent() != null && service.getComponent().getPackageName().equals(app.getPackageName())) {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> running = services.get(type);
                if (running == null) {
                    running = Robolectric.buildService(type, service).create();
                    services.put(type, running);
                }
                // Start ids are counted across all services here: a first start of A gets 1, then
                // a first start of B gets 2, whereas Android counts per service and would give B
                // 1; the controller is never destroyed, even after stopSelf.
                running.withIntent(service).startCommand(0, ++serviceStarts);
            }
        }
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(current).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        String moved = null;
        for (ShadowActivity.IntentForResult next : started) {
            System.out.println("  started: " + next.intent + (next.intent.getData() != null ? " " + next.intent.getData() : "")
                    + (next.requestCode >= 0 ? " for a result" : ""));
            if (next.intent.getComponent() != null && next.intent.getComponent().getPackageName().equals(app.getPackageName())) {
                open(next.intent, next.requestCode);
                moved = "opening " + next.intent.getComponent().getShortClassName();
            }
        }
        for (Screen screen : new ArrayList<>(stack)) {
            if (screen.activity().isFinishing()) {
                close(screen);
                moved = moved != null ? moved : "closing " + screen.activity().getComponentName().getShortClassName();
            }
        }
        if (stack.isEmpty()) {
            System.out.println("=== the app is closed");
        } else if (moved != null) {
            Screen back = stack.peek();
            if (back.stopped) {
                back.controller.restart();
                back.stopped = false;
            }
            back.results.forEach(Runnable::run);
            back.results.clear();
            if (!back.resumed) {
                back.controller.resume();
                back.resumed = true;
            }
            step(moved, moved.startsWith("opening") ? 5000 : 1000);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Ids made by code (View.generateViewId) name no resource.
            line.append(" #").append((view.getId() >>> 24) != 0
                    ? view.getResources().getResourceEntryName(view.getId()) : String.valueOf(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            // The page a WebView shows is printed by its address; nothing is fetched.
            line.append(" <").append(shadowOf((WebView) view).getLastLoadedUrl()).append('>');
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
