package com.carto.utils;

import com.carto.graphics.Bitmap;

/**
 * Stand-in for the Carto SDK's BitmapUtils (not served here).
 */
public class BitmapUtils {

    public static Bitmap createBitmapFromAndroidBitmap(android.graphics.Bitmap bitmap) {
        return new Bitmap(bitmap);
    }
}
