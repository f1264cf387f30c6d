package app.imagecache;

import android.graphics.Bitmap;

/**
 * A simple interface for caching bitmap
 */
public interface ImageCache {

    /**
     * @param key cache key
     * @return the cached Bitmap
     */
    Bitmap get(String key);

    /**
     * Update the cache
     *
     * @param key cache key
     */
    void put(String key, Bitmap value);

    /**
     * @return the cache size
     */
    int size();

    /**
     * @return the max size of the cache
     */
    int maxSize();
}
