/*
 * Tests the app's push handling under Robolectric: a Firebase message given straight to
 * MyFirebaseMessagingService, a silent-push broadcast handed to whichever receiver the manifest
 * registers for it, and a new messaging token that must reach the server. Conscrypt is switched
 * off for the class. The effects are read back through GcmDataStore, the shadow
 * NotificationManager, shown dialogs, toasts and the StandInServer's account records.
 */
package ftc.com.findtaxisystem.baseapp.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static ftc.com.findtaxisystem.baseapp.activity.SignUpActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.storage.UserProfileStore;
import preferences.AppPreferences;
import ftc.com.findtaxisystem.MasterMainActivity;
import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.baseapp.model.GetProfileResult;
import server.StandInServer;

import ftc.com.findtaxisystem.baseapp.model.GcmDataResponse;
import push.GcmDataStore;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushTest {

    @Test
    public void aMessageIsShownAndKeptForTheHomeDialog() throws Exception {
        // What the splash stores before it opens the home: the config service's answer.
        new AppPreferences(RuntimeEnvironment.getApplication()).setConfig(
                new String(Files.readAllBytes(Paths.get("stubs/server/data/config.json")), "UTF-8"));
        // The home is opened before the message arrives, so the message reaches a home that is
        // already showing.
        MasterMainActivity home = Robolectric.buildActivity(MasterMainActivity.class).setup().get();
        Bundle bundle = new Bundle();
        // Both the notification keys and the app's own data keys (title, desc, siteRedirect and so
        // on) are filled, with the same text in each.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.notification.title", "Offer");
        bundle.putString("gcm.notification.body", "Half price taxi today");
        bundle.putString("title", "Offer");
        bundle.putString("desc", "Half price taxi today");
        bundle.putString("siteRedirect", "https://ride-app.example/offer");
        bundle.putString("imageUrl", "");
        bundle.putString("buttonTitle", "Open");
        bundle.putString("type", "5");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Called directly, as Firebase would call it on delivery.
        service.onMessageReceived(new RemoteMessage(bundle));

        Context context = RuntimeEnvironment.getApplication();
        GcmDataResponse saved = new GcmDataStore(context).getSavedMessage();
        assertNotNull(saved);
        assertEquals("Half price taxi today", saved.getDesc());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the message.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        // The open home shows the message in its dialog; the button opens the message's page.
        shadowOf(Looper.getMainLooper()).idle();
        // The home's own answers (version, profile) may open their dialogs after the message's.
        View dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.desc) != null)
                .findFirst().get().findViewById(R.id.desc).getRootView();
        assertEquals("Half price taxi today", ((TextView) dialog.findViewById(R.id.desc)).getText().toString());
        // The bottom button's clickable part is its inner card_button_360 view.
        dialog.findViewById(R.id.btnBottom).findViewById(R.id.card_button_360).performClick();
        // The activity the button starts carries the message's siteRedirect as its data.
        assertEquals("https://ride-app.example/offer", shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the dialog's button has been used and the looper has run, the stored message is
        // gone.
        assertNull(new GcmDataStore(context).getSavedMessage());
    }

    @Test
    public void aSilentPushBroadcastShowsItsPayload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent is limited to the app's own package, and the payload travels in the
        // ".extra.payload" extra.
        Intent push = new Intent("ftc.com.findtaxisystem.action.ymp.SILENT_PUSH_RECEIVE")
                .setPackage(context.getPackageName()).putExtra(".extra.payload", "sync");
        // The receiver the manifest declares for the push SDK's broadcast, run as the system runs it.
        String receiver = context.getPackageManager().queryBroadcastReceivers(push, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(receiver).getDeclaredConstructor().newInstance()).onReceive(context, push);
        // The toast text is compared exactly, newline included.
        assertEquals("Silent push received.\nPayload: sync", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewTokenIsSentToTheServerWithTheProfile() throws Exception {
        // This test starts its own server rather than sharing one.
        StandInServer server = StandInServer.start();
        String token = server.accounts.verify("+989121110901", server.accounts.sendCode("+989121110901"));
        UserProfileStore store = new UserProfileStore(RuntimeEnvironment.getApplication());
        store.setToken(token);
        // Only a name is stored as the local profile; the server still holding "Mina" afterwards
        // shows the token was sent together with the profile.
        store.setProfile(new Gson().fromJson("{\"name\":\"Mina\"}", GetProfileResult.class));

        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-901");
        // The token upload finishes in the background, so the test waits for the server record to
        // change.
        waitFor(() -> "fcm-token-901".equals(server.accounts.byToken(token).tokenGcm));
        assertEquals("fcm-token-901", server.accounts.byToken(token).tokenGcm);
        assertEquals("Mina", server.accounts.byToken(token).name);
    }
}
