/*
 * Runs a queue of map camera updates one step at a time, each step starting only after the map
 * reports the camera idle from the previous one. The constructor snapshots the four gesture
 * settings, enqueue collects steps, and start disables those gestures, takes over the map's idle
 * listener and launches the first step. When onCameraIdle finds the queue empty, the listener
 * passed to the constructor is put back and the gestures are restored to their snapshot.
 */
package app.helpers;

import android.os.Handler;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

// Plays queued camera updates one after another, with map gestures locked until the queue is empty.
public class CameraAnimationQueue implements GoogleMap.OnCameraIdleListener {
   private final List pending = new ArrayList();
   private final GoogleMap map;
   private final GoogleMap.OnCameraIdleListener idleListener;
   /**
    * Snapshotted at construction, not at start, so gesture changes made between the two are
    * overwritten on restore.
    */
   private final boolean savedZoomEnabled;
   private final boolean savedScrollEnabled;
   private final boolean savedTiltEnabled;
   private final boolean savedRotateEnabled;

   public CameraAnimationQueue(GoogleMap map, GoogleMap.OnCameraIdleListener idleListener) {
      this.map = map;
      this.savedZoomEnabled = map.getUiSettings().isZoomGesturesEnabled();
      this.savedScrollEnabled = map.getUiSettings().isScrollGesturesEnabled();
      this.savedTiltEnabled = map.getUiSettings().isTiltGesturesEnabled();
      this.savedRotateEnabled = map.getUiSettings().isRotateGesturesEnabled();
      this.idleListener = idleListener;
   }

   private void runNext() {
      if (!this.pending.isEmpty()) {
         CameraAnimationQueue.PendingAnimation next = (CameraAnimationQueue.PendingAnimation)this.pending.remove(0);
         // duration is a delay before the step begins, not the animation length; new Handler()
         // needs a Looper on the calling thread.
         Handler handler = new Handler();
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               if (next.animate) {
                  CameraAnimationQueue.this.map.animateCamera(next.update);
               } else {
                  CameraAnimationQueue.this.map.moveCamera(next.update);
               }
            }
         }, next.duration);
      } else {
         // Also reached at once when start is called with nothing queued.
         this.map.setOnCameraIdleListener(this.idleListener);
         this.map.getUiSettings().setZoomGesturesEnabled(this.savedZoomEnabled);
         this.map.getUiSettings().setScrollGesturesEnabled(this.savedScrollEnabled);
         this.map.getUiSettings().setTiltGesturesEnabled(this.savedTiltEnabled);
         this.map.getUiSettings().setRotateGesturesEnabled(this.savedRotateEnabled);
      }
   }

   public void enqueue(CameraUpdate update, boolean animate, long duration) {
      // Null updates are dropped. Example: enqueue(a, true, 0) then enqueue(b, false, 500)
      // animates to a at once, then moves to b 500 ms after the map goes idle.
      if (update != null) {
         this.pending.add(new CameraAnimationQueue.PendingAnimation(update, animate, duration));
      }
   }

   public void start() {
      this.map.getUiSettings().setZoomGesturesEnabled(false);
      this.map.getUiSettings().setScrollGesturesEnabled(false);
      this.map.getUiSettings().setTiltGesturesEnabled(false);
      this.map.getUiSettings().setRotateGesturesEnabled(false);
      this.map.setOnCameraIdleListener(this);
      this.runNext();
   }

   @Override
   public void onCameraIdle() {
      this.runNext();
   }

   private class PendingAnimation {
      private final CameraUpdate update;
      private final boolean animate;
      private final long duration;

      public PendingAnimation(CameraUpdate update, boolean animate, long duration) {
         this.update = update;
         this.animate = animate;
         this.duration = duration;
      }
   }
}
