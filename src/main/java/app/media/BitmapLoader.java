/*
 * Loads bitmaps from file paths into an in-memory LRU cache and answers through BitmapRequest
 * callbacks. requestBitmap answers a cache hit at once; on a miss it marks the request pending,
 * queues it and submits a BitmapLoadTask to a single-thread executor, which drains the shared
 * queue by decoding files. A missing file leads to at most one onDownloadNeeded call per asset id.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapLoader {
  public interface BitmapRequest {
    String getFilePath();
    String getCacheKey();
    void onBitmapReady(Bitmap bmp);
    void onDownloadNeeded(int assetId, String filename);
    void onPending();
  }

  public ConcurrentLinkedQueue<BitmapRequest> pendingRequests = new ConcurrentLinkedQueue<>();
  public LruCache<String, Bitmap> memoryCache = null;
  public ExecutorService executor = null;
  /**
   * Static, so every loader shares it; this class only adds ids, so an asset id asks for a
   * download once per process.
   */
  public static Set<Integer> requestedIds = new HashSet<>();

  class BitmapLoadTask implements Runnable {
    @Override
    public void run() {
      // Runs until the queue is empty; every submitted task drains the same queue, so a later task
      // often finds it empty and exits at once.
      while (true) {
        try {
          BitmapRequest request = pendingRequests.poll();

          if (request != null) {
            String key = request.getCacheKey();
            Bitmap bmp = getCachedBitmap(BitmapLoader.this, key);

            if (bmp == null) {
              String path = request.getFilePath();
              bmp = BitmapFactory.decodeFile(path);

              if (bmp != null) {
                memoryCache.put(key, bmp);
              }
            }

            if (bmp != null) {
              request.onBitmapReady(bmp);
            } else {
              File file = new File(request.getFilePath());

              // Decoding failed although the file exists, so the request is dropped with no
              // callback.
              if (file.exists() && file.isFile()) {
                continue; // something is wrong with the file..
              }

              String fileName = file.getName();
              // The asset id is the text before the first underscore of the cache key, so
              // "42_thumb" gives 42; a key without a numeric prefix throws NumberFormatException,
              // and the catch below skips the request.
              int assetId = Integer.parseInt(key.split("_")[0]);

              if (!requestedIds.contains(assetId)) {
                requestedIds.add(assetId);
                request.onDownloadNeeded(assetId, fileName);
              }
            }
          } else {
            break;
          }
        } catch (OutOfMemoryError e) {
          // skip this request and continue with the next one
        } catch (Exception e) {
          // skip this request and continue with the next one
        }
      }
    }
  }

  /**
   * Integer.MIN_VALUE selects one eighth of the maximum heap in bytes, clamped to int range; a 256
   * MiB heap gives 33554432.
   */
  public BitmapLoader(int size) {
    if (size == Integer.MIN_VALUE) {
      long maxMemory = Runtime.getRuntime().maxMemory() / 8;
      if (maxMemory > Integer.MAX_VALUE) {
        maxMemory = Integer.MAX_VALUE;
      }

      size = (int) maxMemory;
    }

    memoryCache = new BitmapLruCacheInitial(this, size);
    executor = Executors.newSingleThreadExecutor();
  }

  public static ConcurrentLinkedQueue<BitmapRequest> getPendingRequests(BitmapLoader loader) {
    return loader.pendingRequests;
  }

  public static LruCache<String, Bitmap> getMemoryCache(BitmapLoader loader) {
    return loader.memoryCache;
  }

  public synchronized void setCacheSize(int size) {
    if (size == Integer.MIN_VALUE) {
      long maxMemory = Runtime.getRuntime().maxMemory() / 8;
      if (maxMemory > Integer.MAX_VALUE) {
        maxMemory = Integer.MAX_VALUE;
      }

      size = (int) maxMemory;
    }

    // The old cache is emptied before it is replaced, so after a resize no bitmaps are cached.
    memoryCache.trimToSize(0);
    memoryCache.evictAll();

    // new cache w/ new size
    memoryCache = new BitmapLruCacheResized(this, size);
  }

  public synchronized void removeRequest(BitmapRequest request) {
    pendingRequests.remove(request);
  }

  public synchronized void requestBitmap(BitmapRequest request) {
    String key = request.getCacheKey();
    Bitmap bmp = getCachedBitmap(this, key);

    if (bmp != null) {
      request.onBitmapReady(bmp);
    } else {
      request.onPending();
      pendingRequests.add(request);

      executor.execute(new BitmapLoadTask());
    }
  }

  /**
   * A recycled bitmap counts as a miss, so callers are never handed one.
   */
  public static Bitmap getCachedBitmap(BitmapLoader loader, String key) {
    Bitmap bmp = loader.memoryCache.get(key);

    if (bmp != null && bmp.isRecycled()) {
      bmp = null;
    }

    return bmp;
  }
}
