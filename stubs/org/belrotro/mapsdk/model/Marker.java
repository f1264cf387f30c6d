/*
 * Holds its data only; setting the title redraws nothing.
 */
package org.belrotro.mapsdk.model;

import com.carto.styles.MarkerStyle;

import org.belrotro.common.model.LatLng;

/**
 * Stand-in for the map.ir (belrotro/Carto) SDK's Marker, which no registry serves: it only
 * holds its position, style and title for the stand-in MapView.
 */
public class Marker {
    private final LatLng latLng;
    private final MarkerStyle style;
    private String title;

    public Marker(LatLng latLng, MarkerStyle style) {
        this.latLng = latLng;
        this.style = style;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public MarkerStyle getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
