/*
 * A started service that ends each start at once and refuses binding.
 */
package ftc.com.findtaxisystem.serviceseo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the home screen on every load. Nothing in the app says what work it did, so it does
 * none: it stops itself as soon as it starts and is not restarted.
 */
public class SeoBackgroundService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopSelf with a startId only stops the service if no later start has arrived, so
        // overlapping starts each end their own.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
