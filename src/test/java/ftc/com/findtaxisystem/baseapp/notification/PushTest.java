package ftc.com.findtaxisystem.baseapp.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ftc.com.findtaxisystem.baseapp.model.GcmDataResponse;
import push.GcmDataStore;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aMessageIsShownAndKeptForTheHomeDialog() {
        Bundle bundle = new Bundle();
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
        service.onMessageReceived(new RemoteMessage(bundle));

        Context context = RuntimeEnvironment.getApplication();
        GcmDataResponse saved = new GcmDataStore(context).getSavedMessage();
        assertNotNull(saved);
        assertEquals("Half price taxi today", saved.getDesc());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
