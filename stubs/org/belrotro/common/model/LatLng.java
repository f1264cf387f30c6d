/*
 * Immutable; equals is not overridden, so two pairs with the same values are still different
 * objects.
 */
package org.belrotro.common.model;

/**
 * Stand-in for the map.ir (belrotro/Carto) SDK's LatLng, which no registry serves: a plain
 * latitude/longitude pair.
 */
public class LatLng {
    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "LatLng(" + latitude + ", " + longitude + ")";
    }
}
