/*
 * Posts notifications through the system NotificationManager, using the context passed to the
 * constructor. There are two plain text notices that share one id, and an app-update notice whose
 * buttons open store or download links taken from an UpdateResponse. Every notice uses the
 * launcher icon, expands its text with BigTextStyle, and requests default sound, vibration and
 * lights at high priority.
 */
package ftc.com.findtaxisystem.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import ftc.com.findtaxisystem.R;
import ftc.com.findtaxisystem.servicetaxi.servicemaster.model.UpdateResponse;

public class UtilNotificationInstime {

    /**
     * Used for the builder, the notification service and the package manager, so it must stay
     * valid for as long as this object is used.
     */
    private Context context;

    public UtilNotificationInstime(Context context) {
        this.context = context;
    }

    /**
     * Posts under id 1, so each call replaces whatever notice the previous call of either
     * sendNotification form left. Auto cancel removes it when tapped.
     */
    public void sendNotification(String title, String msg, PendingIntent pendingIntent) {

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(Notification.PRIORITY_HIGH);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(1, builder.build());
    }

    public void sendNotification(String title, String msg) {

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(Notification.PRIORITY_HIGH);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, builder.build());
    }

    /**
     * Builds view intents for the links, adds an action button only for links that pass the checks
     * below, and posts under id 4227. That id keeps it beside the id 1 notices and makes it
     * replace an earlier update notice. Any exception, such as a null updateResponse, is swallowed
     * and nothing is posted.
     */
    public void sendNotificationUpdate(UpdateResponse updateResponse) {
        try {
            // A null url gives a VIEW intent with no data rather than a parse failure.
            Intent intentDirect = new Intent(Intent.ACTION_VIEW, updateResponse.getUrlDirect() == null ? null : Uri.parse(updateResponse.getUrlDirect()));
            Intent intentBazzar = new Intent(Intent.ACTION_VIEW, updateResponse.getUrlCafeBazzar() == null ? null : Uri.parse(updateResponse.getUrlCafeBazzar()));
            // The launch intent only detects whether the store app is installed; its component and
            // data are overwritten below. When the app is absent, a blank VIEW intent gets the
            // same component.
            Intent intentPlay = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
            boolean hasPlay = intentPlay != null;
            if (!hasPlay)
                intentPlay = new Intent(Intent.ACTION_VIEW);
            intentPlay.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
            // The market URI is built from this app's own package name, not from the Google Play
            // url in the response, which only decides whether that button appears.
            intentPlay.setData(Uri.parse("market://details?id=" + context.getPackageName()));

            PendingIntent pendingIntentBazzar = PendingIntent.getActivity(context, 100, intentBazzar, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntentPlay = PendingIntent.getActivity(context, 200, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntentDirect = PendingIntent.getActivity(context, 200, intentDirect, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Action actionBazzar = new NotificationCompat.Action.Builder(R.drawable.bazzar, "کافه بازار", pendingIntentBazzar).build();
            NotificationCompat.Action actionPlay = new NotificationCompat.Action.Builder(R.drawable.play_google, "گوگل پلی", pendingIntentPlay).build();
            NotificationCompat.Action actionDirect = new NotificationCompat.Action.Builder(R.mipmap.ic_launcher, "دانلود مستقیم", pendingIntentDirect).build();


            // setOnlyAlertOnce keeps a repost under the same id from sounding again. Auto cancel
            // is off, so tapping the body leaves the notice in place.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle("نسخه جدید تاکسی360")
                            .setContentText(updateResponse.getMsg())
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(updateResponse.getMsg()))
                            .setOnlyAlertOnce(true)
                            .setAutoCancel(false)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setPriority(Notification.PRIORITY_HIGH);

            // A link must be non-null and longer than 10 characters to get a button; the play
            // button also needs the store app to be installed.
            if (updateResponse.getUrlCafeBazzar() != null && updateResponse.getUrlCafeBazzar().length() > 10)
                builder.addAction(actionBazzar);

            if (updateResponse.getUrlDirect() != null && updateResponse.getUrlDirect().length() > 10)
                builder.addAction(actionDirect);

            if (hasPlay && updateResponse.getUrlGooglePlay() != null && updateResponse.getUrlGooglePlay().length() > 10)
                builder.addAction(actionPlay);

            // Tapping the notice body opens a fixed web page rather than any of the download
            // links.
            Intent openWebSite = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-site.example/"));
            PendingIntent openWebSitePending = PendingIntent.getActivity(context, 0, openWebSite, 0);
            builder.setContentIntent(openWebSitePending);

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(4227, builder.build());
        } catch (Exception ex) {
        }
    }

}
