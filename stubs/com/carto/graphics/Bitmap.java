package com.carto.graphics;

/**
 * Stand-in for the Carto SDK's Bitmap (not served here): wraps the Android bitmap it was made
 * from.
 */
public class Bitmap {
    private final android.graphics.Bitmap androidBitmap;

    public Bitmap(android.graphics.Bitmap androidBitmap) {
        this.androidBitmap = androidBitmap;
    }

    public android.graphics.Bitmap getAndroidBitmap() {
        return androidBitmap;
    }
}
