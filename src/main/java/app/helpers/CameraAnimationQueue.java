package app.helpers;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

// Plays queued camera updates one after another, with map gestures locked until the queue is empty.
public class CameraAnimationQueue implements g2.c_2.a_2 {
   private final List pending = new ArrayList();
   private final g2.c_2 map;
   private final g2.c_2.a_2 idleListener;
   /**
    * These values, read at construction, are written back when the queue empties.
    */
   private final boolean savedZoomEnabled;
   private final boolean savedScrollEnabled;
   private final boolean savedTiltEnabled;
   private final boolean savedRotateEnabled;

   public CameraAnimationQueue(g2.c_2 map, g2.c_2.a_2 idleListener) {
      this.map = map;
      this.savedZoomEnabled = map.e().a();
      this.savedScrollEnabled = map.e().b();
      this.savedTiltEnabled = map.e().c();
      this.savedRotateEnabled = map.e().d();
      this.idleListener = idleListener;
   }

   private void runNext() {
      if (!this.pending.isEmpty()) {
         CameraAnimationQueue.PendingAnimation next = (CameraAnimationQueue.PendingAnimation)this.pending.remove(0);
         // new Handler() binds to the calling thread's looper, so start must run on a looper
         // thread.
         Handler handler = new Handler();
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               if (next.animate) {
                  CameraAnimationQueue.this.map.b(next.update);
               } else {
                  // The next entry runs only after onCameraIdle fires again.
                  CameraAnimationQueue.this.map.f(next.update);
               }
            }
         }, next.duration);
      } else {
         // Empty queue: hands the constructor's listener to map and restores the four settings
         // read in the constructor.
         this.map.j(this.idleListener);
         this.map.e().f(this.savedZoomEnabled);
         this.map.e().g(this.savedScrollEnabled);
         this.map.e().h(this.savedTiltEnabled);
         this.map.e().i(this.savedRotateEnabled);
      }
   }

   public void enqueue(g2.a_2 update, boolean animate, long duration) {
      // Null updates are skipped; the rest run in enqueue order.
      if (update != null) {
         this.pending.add(new CameraAnimationQueue.PendingAnimation(update, animate, duration));
      }
   }

   /**
    * Turns the four settings off and passes this object to map before the first update; an empty
    * queue restores them at once.
    */
   public void start() {
      this.map.e().f(false);
      this.map.e().g(false);
      this.map.e().h(false);
      this.map.e().i(false);
      this.map.j(this);
      this.runNext();
   }

   @Override
   public void onCameraIdle() {
      this.runNext();
   }

   private class PendingAnimation {
      private final g2.a_2 update;
      private final boolean animate;
      private final long duration;

      public PendingAnimation(g2.a_2 update, boolean animate, long duration) {
         this.update = update;
         this.animate = animate;
         this.duration = duration;
      }
   }
}
