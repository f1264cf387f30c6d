/*
 * Animates the map camera so that every given point is in view.
 */
package app.helpers;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public abstract class CameraHelper {
   public static void fitBounds(List points, GoogleMap map) {
      // A null map or a null or empty list leaves the camera unchanged.
      if (map != null && points != null && !points.isEmpty()) {
         LatLngBounds.Builder builder = new LatLngBounds.Builder();

         for (LatLng point : (List<LatLng>) points) {
            builder.include(point);
         }

         // 270 is the padding in pixels around the bounds.
         map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 270));
      }
   }
}
