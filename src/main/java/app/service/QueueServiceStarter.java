/*
 * Records a phone number in a QueueStore and then makes sure QueueService is up. If the activity
 * manager does not list it as running, it is started; otherwise it is bound with an
 * INTENT_RE_CHECK extra. Each step swallows its own exceptions, and a failed check or bind falls
 * back to a plain start.
 */
package app.service;

import storage.QueueStore;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import ftc.com.findtaxisystem.servicetaxi.base.service.QueueService;

public abstract class QueueServiceStarter {
  public static void recordAndEnsureService(Context context, String phone) {
    try {
      // The phone is passed as both the first and second argument, with "1" as the third; the
      // service is only ensured if this store call does not throw.
      new QueueStore(context).store(phone, phone, "1");
      ensureQueueServiceRunning(context);
    } catch (Exception e) {
      Log.e("LogTx360", e.getMessage());
    }
  }

  public static void ensureQueueServiceRunning(final Context context) {
    try {
      if (!isServiceRunning(context, QueueService.class))
        startQueueServiceNow(context);
      else {
        final Intent intent = new Intent(context, QueueService.class);
        intent.putExtra("INTENT_RE_CHECK", true);
        // The connection callbacks are empty; BIND_AUTO_CREATE creates the service if it stopped
        // between the check and the bind.
        context.bindService(intent, new ServiceConnection() {
          @Override
          public void onServiceConnected(ComponentName name, IBinder service) {
          }

          @Override
          public void onServiceDisconnected(ComponentName name) {
          }
        }, Context.BIND_AUTO_CREATE);
      }
    } catch (Exception ignored) {
      startQueueServiceNow(context);
    }
  }


  public static boolean isServiceRunning(Context context, @SuppressWarnings("rawtypes") Class serviceClass) {
    try {
      ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      // Integer.MAX_VALUE asks for every running service, and a match is made on the fully
      // qualified class name.
      for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        if (serviceClass.getName().equals(service.service.getClassName()))
          return true;
    } catch (Exception ignored) {
    }
    // An exception while querying also gives false, which makes ensureQueueServiceRunning start
    // the service.
    return false;
  }

  private static void startQueueServiceNow(Context context) {
    try {
      context.startService(new Intent(context, QueueService.class));
    } catch (Exception ignored) {
    }
  }
}
