/*
 * Holds bitmaps in an LRU cache that weighs entries in bytes (row bytes times height), so maxSize
 * is a byte budget.
 */
package app.media;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapLruCacheResized extends LruCache<String, Bitmap> {
  public BitmapLruCacheResized(BitmapLoader loader, int maxSize) {
    super(maxSize);
  }

  @Override
  public int sizeOf(String key, Bitmap value) {
    return value.getRowBytes() * value.getHeight();
  }
}
