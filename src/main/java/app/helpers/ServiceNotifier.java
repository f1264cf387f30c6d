/*
 * Posts high-priority notifications drawn with a custom RemoteViews layout, using a bold title and
 * body tinted for light or dark mode by resolveTextColor. Each public method writes extras into
 * the caller's launch intent, wraps it in a PendingIntent that serves as both content and
 * full-screen intent, creates or updates the default channel on Android O and later, then posts.
 * The methods differ in the notification id: showNotification always uses 360,
 * showNotificationWithId takes one, and the other two derive it from name with ChecksumUtils. A
 * later post with the same id replaces the earlier notification, and any exception stops the post
 * silently.
 */
package app.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.R;
import imaging.BitmapLoader;

public class ServiceNotifier {
    /**
     * Used for every resource lookup, the PendingIntent, the RemoteViews package and the
     * NotificationManager.
     */
    private final Context context;

    public ServiceNotifier(Context context) {
        this.context = context;
    }

    /**
     * Creates a BitmapLoader, calls load with url and fallback, and reads getBitmap right after.
     * Any exception gives null, which showDetailedNotification treats as having no photo.
     */
    private Bitmap loadBitmap(Context context, String url, String fallback) {
        try {
            BitmapLoader loader = new BitmapLoader(context);
            loader.load(url, fallback);
            return loader.getBitmap();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * The primary color is colorPrimary in both modes; the secondary color is white in dark mode
     * and black otherwise. The catch repeats the light-mode choice, and if that lookup throws as
     * well, the caller's catch drops the notification.
     */
    private int resolveTextColor(boolean primary) {
        try {
            if (AppUtils.isDarkMode(context)) {
                return context.getResources().getColor(primary ? R.color.colorPrimary : android.R.color.white);
            } else {
                return context.getResources().getColor(primary ? R.color.colorPrimary : android.R.color.black);
            }
        } catch (Exception e) {
            return context.getResources().getColor(primary ? R.color.colorPrimary : android.R.color.black);
        }
    }

    /**
     * The fixed id 360 means each call replaces the previous notification from this method, and
     * showNotificationWithId called with 360 replaces it too.
     */
    public void showNotification(String name, String persianName, Intent launchIntent) {
        try {
            SpannableStringBuilder titleText = new SpannableStringBuilder(name);
            SpannableStringBuilder bodyText = new SpannableStringBuilder(persianName);

            // The spans cover the whole text and carry into the RemoteViews because
            // setTextViewText takes a CharSequence, so both lines render bold.
            titleText.setSpan(new StyleSpan(Typeface.BOLD), 0, titleText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bodyText.setSpan(new StyleSpan(Typeface.BOLD), 0, bodyText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The extras are written onto the caller's own Intent object, so the caller sees them
            // after this returns.
            launchIntent.putExtra("INTENT_SERVICE_NAME", name);
            launchIntent.putExtra("INTENT_SERVICE_NAME_PERSIAN", persianName);
            // NEW_TASK is needed to start an activity from outside an activity task, and
            // CLEAR_TASK makes the target the only activity in its task when opened.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // A mutability flag is mandatory when targeting API 31+. The request code follows the
            // notification id, and FLAG_UPDATE_CURRENT refreshes the extras of a reused intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 360, launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // All four methods share this one channel, so any setting the user changes on it
            // applies to every notification posted here.
            String channelId = context.getString(R.string.default_notification_channel_id);
            String channelName = context.getString(R.string.default_notification_channel_name);

            // The layout must contain notification_service_icon, notification_title and
            // notification_text; the icon view gets the launcher icon.
            RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
            customView.setImageViewResource(R.id.notification_service_icon, R.mipmap.ic_launcher);

            customView.setTextViewText(R.id.notification_title, titleText);
            customView.setTextColor(R.id.notification_title, resolveTextColor(true));

            customView.setTextViewText(R.id.notification_text, bodyText);
            customView.setTextColor(R.id.notification_text, resolveTextColor(false));

            // Sizes are in scaled pixels: 16 for the title and 14 for the body.
            customView.setTextViewTextSize(R.id.notification_title, TypedValue.COMPLEX_UNIT_SP, 16);
            customView.setTextViewTextSize(R.id.notification_text, TypedValue.COMPLEX_UNIT_SP, 14);

            // The same view serves the collapsed and expanded states. setOnlyAlertOnce keeps a
            // replacement posted under the same id from alerting again, and setAutoCancel removes
            // the notification when tapped.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOngoing(false)
                    .setCustomContentView(customView)
                    .setFullScreenIntent(pendingIntent, true)
                    .setAutoCancel(true)
                    .setContentTitle(name)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                    .setCategory(Notification.CATEGORY_EVENT)
                    .setCustomBigContentView(customView)
                    .setOnlyAlertOnce(true)
                    .setContentIntent(pendingIntent);

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from O. Creating one whose id already exists updates it, and the
            // system keeps any importance the user has changed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NoOpHelper.noOp();
                // From O, the channel's IMPORTANCE_DEFAULT decides how the notification alerts, so
                // the builder's PRIORITY_HIGH matters only on older versions.
                NotificationChannel channel = new NotificationChannel(channelId, channelName,
                        NotificationManager.IMPORTANCE_DEFAULT);

                // setAllowBubbles needs API 29, hence the Q check; the description becomes the
                // latest name passed in.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    channel.setDescription(name);
                    channel.setAllowBubbles(true);
                    channel.setLightColor(context.getColor(R.color.holo_blue_light));
                }

                nm.createNotificationChannel(channel);
            }

            // The id matches the PendingIntent request code used above.
            nm.notify(360, builder.build());
        } catch (Exception ignore) {
        }
    }

    /**
     * Works like showNotification, but notificationId is both the request code and the
     * notification id, so distinct ids give separate notifications.
     */
    public void showNotificationWithId(int notificationId, String name, String persianName, Intent launchIntent) {
        try {
            SpannableStringBuilder titleText = new SpannableStringBuilder(name);
            SpannableStringBuilder bodyText = new SpannableStringBuilder(persianName);

            titleText.setSpan(new StyleSpan(Typeface.BOLD), 0, titleText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bodyText.setSpan(new StyleSpan(Typeface.BOLD), 0, bodyText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            launchIntent.putExtra("INTENT_SERVICE_NAME", name);
            launchIntent.putExtra("INTENT_SERVICE_NAME_PERSIAN", persianName);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Pending intents are matched by request code and by intents that are equal apart from
            // their extras. A per-id request code keeps FLAG_UPDATE_CURRENT from overwriting the
            // extras another notification relies on.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            String channelId = context.getString(R.string.default_notification_channel_id);
            String channelName = context.getString(R.string.default_notification_channel_name);

            RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
            customView.setImageViewResource(R.id.notification_service_icon, R.mipmap.ic_launcher);

            customView.setTextViewText(R.id.notification_title, titleText);
            customView.setTextColor(R.id.notification_title, resolveTextColor(true));

            customView.setTextViewText(R.id.notification_text, bodyText);
            customView.setTextColor(R.id.notification_text, resolveTextColor(false));

            customView.setTextViewTextSize(R.id.notification_title, TypedValue.COMPLEX_UNIT_SP, 16);
            customView.setTextViewTextSize(R.id.notification_text, TypedValue.COMPLEX_UNIT_SP, 14);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOngoing(false)
                    .setCustomContentView(customView)
                    .setFullScreenIntent(pendingIntent, true)
                    .setAutoCancel(true)
                    .setContentTitle(name)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                    .setCategory(Notification.CATEGORY_EVENT)
                    .setCustomBigContentView(customView)
                    .setOnlyAlertOnce(true)
                    .setContentIntent(pendingIntent);

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NoOpHelper.noOp();
                NotificationChannel channel = new NotificationChannel(channelId, channelName,
                        NotificationManager.IMPORTANCE_DEFAULT);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    channel.setDescription(name);
                    channel.setAllowBubbles(true);
                    channel.setLightColor(context.getColor(R.color.holo_blue_light));
                }

                nm.createNotificationChannel(channel);
            }

            nm.notify(notificationId, builder.build());
        } catch (Exception ignore) {
        }
    }

    /**
     * The id is the byte sum of name, so names with the same bytes in any order collide: "AB" and
     * "BA" both give 131, and the later call replaces the first.
     */
    public void showNotificationWithStatus(String name, String persianName, String status, Intent launchIntent) {
        try {
            int notificationId = ChecksumUtils.checksum(name);
            // String.format with %s turns a null persianName or status into the text "null"
            // instead of throwing.
            String titleHtml = String.format("%s", persianName);
            String bodyHtml = String.format("%s", status);

            SpannableStringBuilder titleText = new SpannableStringBuilder(titleHtml);
            SpannableStringBuilder bodyText = new SpannableStringBuilder(bodyHtml);

            titleText.setSpan(new StyleSpan(Typeface.BOLD), 0, titleText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bodyText.setSpan(new StyleSpan(Typeface.BOLD), 0, bodyText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            launchIntent.putExtra("INTENT_SERVICE_NAME", name);
            launchIntent.putExtra("INTENT_SERVICE_NAME_PERSIAN", persianName);
            launchIntent.putExtra("INTENT_SERVICE_STATUS", status);
            // Among these four methods, only this one sets page value 101.
            launchIntent.putExtra("INTENT_SERVICE_PAGE", 101);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            PendingIntent pendingIntent = PendingIntent.getActivity(this.context, notificationId, launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            String channelId = this.context.getString(R.string.default_notification_channel_id);
            String channelName = this.context.getString(R.string.default_notification_channel_name);

            RemoteViews customView = new RemoteViews(this.context.getPackageName(), R.layout.notification_layout);
            customView.setImageViewResource(R.id.notification_service_icon, R.mipmap.ic_launcher);

            customView.setTextViewText(R.id.notification_title, titleText);
            customView.setTextColor(R.id.notification_title, resolveTextColor(true));

            customView.setTextViewText(R.id.notification_text, bodyText);
            customView.setTextColor(R.id.notification_text, resolveTextColor(false));

            customView.setTextViewTextSize(R.id.notification_title, TypedValue.COMPLEX_UNIT_SP, 16);
            customView.setTextViewTextSize(R.id.notification_text, TypedValue.COMPLEX_UNIT_SP, 14);

            // Here the content title is persianName, not name.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOngoing(false)
                    .setCustomContentView(customView)
                    .setFullScreenIntent(pendingIntent, true)
                    .setAutoCancel(true)
                    .setContentTitle(titleHtml)
                    .setOnlyAlertOnce(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                    .setCategory(Notification.CATEGORY_EVENT)
                    .setCustomBigContentView(customView)
                    .setContentIntent(pendingIntent);

            NotificationManager nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NoOpHelper.noOp();
                NotificationChannel channel = new NotificationChannel(channelId, channelName,
                        NotificationManager.IMPORTANCE_DEFAULT);

                // Unlike the first two methods, this one sets no channel description.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    channel.setAllowBubbles(true);
                    channel.setLightColor(this.context.getColor(R.color.holo_blue_light));
                }

                nm.createNotificationChannel(channel);
            }

            nm.notify(notificationId, builder.build());
        } catch (Exception ignore) {
        }
    }

    /**
     * The title reads persianName(cost), for example "Ride(120)", and the body depends on whether
     * a photo bitmap loads. The id comes from name, as in showNotificationWithStatus.
     */
    public void showDetailedNotification(String name, String persianName, String cost, String userName,
                                         String photoPath, String photoFileName, String description,
                                         String status, Intent launchIntent) {
        try {
            int notificationId = ChecksumUtils.checksum(name);
            String titleHtml = String.format("%s(%s)", persianName, cost);

            SpannableStringBuilder titleText = new SpannableStringBuilder(titleHtml);
            titleText.setSpan(new StyleSpan(Typeface.BOLD), 0, titleText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // userName, photoPath and photoFileName go only into the view, not into the extras,
            // and no page extra is set.
            launchIntent.putExtra("INTENT_SERVICE_NAME", name);
            launchIntent.putExtra("INTENT_SERVICE_NAME_PERSIAN", persianName);
            launchIntent.putExtra("INTENT_SERVICE_COST", cost);
            launchIntent.putExtra("INTENT_SERVICE_DESC", description);
            launchIntent.putExtra("INTENT_SERVICE_STATUS", status);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            PendingIntent pendingIntent = PendingIntent.getActivity(this.context, notificationId, launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            String channelId = this.context.getString(R.string.default_notification_channel_id);
            String channelName = this.context.getString(R.string.default_notification_channel_name);

            RemoteViews customView = new RemoteViews(this.context.getPackageName(), R.layout.notification_layout);
            customView.setImageViewResource(R.id.notification_service_icon, R.mipmap.ic_launcher);

            customView.setTextViewText(R.id.notification_title, titleText);
            customView.setTextColor(R.id.notification_title, resolveTextColor(true));

            // photoFileName is passed as the fallback argument of BitmapLoader.load.
            Bitmap photoBitmap = loadBitmap(this.context, photoPath, photoFileName);
            // With userName "u", photoPath "p", photoFileName "f", description "d" and status "s",
            // the no-bitmap body is "u(p | f)", a newline, then "d(s)".
            if (photoBitmap == null) {
                // Without an image, its source values are shown as text instead
                String bodyHtml = String.format("%s\n%s(%s)",
                        String.format("%s(%s | %s)", userName, photoPath, photoFileName), description, status);
                SpannableStringBuilder bodyText = new SpannableStringBuilder(bodyHtml);
                bodyText.setSpan(new StyleSpan(Typeface.BOLD), 0, bodyText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Hiding the user image view keeps an empty image slot from showing.
                customView.setViewVisibility(R.id.notification_service_user, View.GONE);
                customView.setTextViewText(R.id.notification_text, bodyText);
                customView.setTextColor(R.id.notification_text, resolveTextColor(false));
            } else {
                // With a bitmap, the body is "u", a newline, then "d(s)", and the photo appears in
                // notification_service_user.
                String bodyHtml = String.format("%s\n%s(%s)", userName, description, status);
                SpannableStringBuilder bodyText = new SpannableStringBuilder(bodyHtml);
                bodyText.setSpan(new StyleSpan(Typeface.BOLD), 0, bodyText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                customView.setImageViewBitmap(R.id.notification_service_user, photoBitmap);
                customView.setViewVisibility(R.id.notification_service_user, View.VISIBLE);
                customView.setTextViewText(R.id.notification_text, bodyText);
                customView.setTextColor(R.id.notification_text, resolveTextColor(false));
            }

            customView.setTextViewTextSize(R.id.notification_title, TypedValue.COMPLEX_UNIT_SP, 16);
            customView.setTextViewTextSize(R.id.notification_text, TypedValue.COMPLEX_UNIT_SP, 14);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOngoing(false)
                    .setCustomContentView(customView)
                    .setFullScreenIntent(pendingIntent, true)
                    .setAutoCancel(true)
                    .setContentTitle(titleHtml)
                    .setOnlyAlertOnce(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                    .setCategory(Notification.CATEGORY_EVENT)
                    .setCustomBigContentView(customView)
                    .setContentIntent(pendingIntent);

            NotificationManager nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channel setup as in showNotificationWithStatus, again with no description.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NoOpHelper.noOp();
                NotificationChannel channel = new NotificationChannel(channelId, channelName,
                        NotificationManager.IMPORTANCE_DEFAULT);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    channel.setAllowBubbles(true);
                    channel.setLightColor(this.context.getColor(R.color.holo_blue_light));
                }

                nm.createNotificationChannel(channel);
            }

            // Both this method and showNotificationWithStatus use the name checksum as id, so a
            // call here replaces a status notification posted for the same name, and the reverse.
            nm.notify(notificationId, builder.build());
        } catch (Exception ignore) {
        }
    }
}
