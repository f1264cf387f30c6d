/*
 * Wraps the system vibrator to play a fixed short buzz; the constructor also resolves the default
 * notification ringtone.
 */
package app.helpers;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

public class AlertPlayer {
   private final Vibrator vibrator;
   private final Uri defaultUri;
   private final Ringtone ringtone;
   int shortPulse = 200;
   int longPause = 500;
   int shortPause = 200;
   int longPulse = 500;
   int longDuration = 1000;
   /**
    * Vibrator pattern: wait 0 ms, then buzz 200, pause 200, buzz 200, pause 200, buzz 200, giving
    * three short pulses.
    */
   long[] pattern = new long[]{0L, 200, 200, 200, 200, 200};

   public AlertPlayer(Context context) {
      this.vibrator = (Vibrator)context.getSystemService("vibrator");
      this.defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      this.ringtone = RingtoneManager.getRingtone(context, this.defaultUri);
   }

   public void vibrate() {
      try {
         // A repeat index of -1 plays the pattern once.
         this.vibrator.vibrate(this.pattern, -1);
      } catch (Exception e) {
         if (this.vibrator != null) {
            this.vibrator.cancel();
         }
      }
   }
}
