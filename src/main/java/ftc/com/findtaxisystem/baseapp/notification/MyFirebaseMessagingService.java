/*
 * Hands every incoming message and every new token to the AppMetrica push SDK first, then does the
 * app's own handling. A message with a notification part is shown as a system notification that
 * opens SplashActivity, and is rebroadcast as an in-app intent. Any data fields sent with that
 * message are packed into a GcmDataResponse, saved through GcmDataStore, and attached to the
 * broadcast as a string. A new token is cached in UserProfileStore and then sent through UserApi.
 */
package ftc.com.findtaxisystem.baseapp.notification;

import android.content.Intent;

import app.helpers.ServiceNotifier;
import app.storage.UserProfileStore;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.yandex.metrica.push.firebase.MetricaMessagingService;

import ftc.com.findtaxisystem.SplashActivity;
import ftc.com.findtaxisystem.baseapp.model.GcmDataResponse;

import push.GcmDataStore;

import java.util.Map;

import user.network.UserApi;

/**
 * Handles incoming Firebase messages and token refreshes.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Reads the six known keys from the data map, and type must parse as an int. A missing or
     * non-numeric type, such as "abc", throws inside the try, so nothing is saved and "" is
     * returned; type "2" builds and saves the record.
     */
    private String buildPayloadString(Map<String,String> data) {

        try {
            String title = data.get("title");
            String desc = data.get("desc");
            String siteRedirect = data.get("siteRedirect");
            String imageUrl = data.get("imageUrl");
            String buttonTitle = data.get("buttonTitle");
            String type = data.get("type");
            GcmDataResponse gcmDataResponse = new GcmDataResponse(title, desc, siteRedirect, imageUrl, buttonTitle, Integer.parseInt(type));

            String result = gcmDataResponse.toString();
            // The record is saved before it is returned, so the stored copy and the broadcast
            // payload are the same string.
            new GcmDataStore(MyFirebaseMessagingService.this).save(result);

            return result;
        } catch (Exception error) {
        }


        return "";

    }


    private void broadcastInAppMessage(String title, String message ,String payload) {

        try {
            // A receiver gets these extras only if it filters on this exact action string.
            Intent intent = new Intent("INTENT_ACTION_IN_APP_MESSAGING");
            intent.putExtra("INTENT_KEY_TITLE_MESSAGE", title);
            intent.putExtra("INTENT_KEY_CONTENT_MESSAGE", message);
            intent.putExtra("INTENT_KEY_CONTENT_MESSAGE", payload);
            sendBroadcast(intent);
        } catch (Exception error) {

        }


    }

    private void storeToken(String token) {
        try {
            // Exceptions from the upload are swallowed, so a failed send is not retried here.
            new UserApi(MyFirebaseMessagingService.this).updateTokenGcm(token);
        } catch (Exception ex) {

        }
    }

    private void showNotification(String title, String message) {
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK makes the
        // splash screen the root of a fresh task when the notification is tapped.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        new ServiceNotifier(this).showNotification(title, message, intent);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        new MetricaMessagingService().processPush(this, remoteMessage);

        if (remoteMessage == null)
            return;

        // Only messages with a notification part are shown and broadcast. Data-only messages reach
        // the AppMetrica push SDK and nothing else.
        if (remoteMessage.getNotification() != null) {
            String message = remoteMessage.getNotification().getBody();
            String title = remoteMessage.getNotification().getTitle();
            showNotification(title, message);
            String payload = "";
            // An empty data map leaves the payload as "", the same value buildPayloadString
            // returns on failure.
            if (remoteMessage.getData().size() > 0)
                payload = buildPayloadString(remoteMessage.getData());
            broadcastInAppMessage(title, message,payload);
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        new MetricaMessagingService().processToken(MyFirebaseMessagingService.this,token);
        try {
               // The token is cached locally first, and both calls share one try block, so if
               // caching throws, storeToken is skipped.
               new UserProfileStore(MyFirebaseMessagingService.this).setTokenGcm(token);
            storeToken(token);
        } catch (Exception ex) {

        }
    }
}
