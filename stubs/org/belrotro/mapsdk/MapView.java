/*
 * getMarkers hands back a copy, and a null camera target leaves the camera where it was.
 */
package org.belrotro.mapsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.belrotro.common.model.LatLng;
import org.belrotro.mapsdk.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map.ir (belrotro/Carto) SDK's MapView, which no registry serves. It draws no
 * map; it keeps the markers, camera target and zoom the app sets, so the app's code runs.
 */
public class MapView extends FrameLayout {
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float zoom;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMarker(Marker marker) {
        if (marker != null) {
            markers.add(marker);
        }
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public void clearMarkers() {
        markers.clear();
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * The duration (seconds) of the animation is ignored: the camera moves at once.
     */
    public void moveCamera(LatLng target, float duration) {
        if (target != null) {
            cameraTarget = target;
        }
    }

    /**
     * The duration is ignored; the zoom changes at once.
     */
    public void setZoom(float zoom, float duration) {
        this.zoom = zoom;
    }

    public float getZoom() {
        return zoom;
    }

    public LatLng getCameraTargetPosition() {
        return cameraTarget;
    }
}
