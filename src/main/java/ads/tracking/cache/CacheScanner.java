package ads.tracking.cache;

import ad.manager.ConfigProvider;
import app.advertising.DebugLog;
import app.advertising.RedirectingHttpClient;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * Pending scanner to scan any pending event from disk
 * 
 */
public final class CacheScanner implements Runnable {

    // Owning tracking cache
    public final TrackingCache cache;

    /**
     * Shared with each PendingEventSender so claiming a path in activeFiles is atomic.
     */
    public final Object lock;
    // Paths of pending files that are under processing or sending.
    public final ConcurrentHashMap activeFiles;
    // HttpClient used to send the pending events.
    public final RedirectingHttpClient httpClient;

    public CacheScanner(TrackingCache cache, Object lock, ConcurrentHashMap activeFiles, RedirectingHttpClient httpClient) {

        this.cache = cache;

        this.lock = lock;

        this.activeFiles = activeFiles;
        this.httpClient = httpClient;
    }

    @Override
    public void run() {

        try {

            List<File> list = JavaScriptBuilder.listFiles(cache.getCacheDir(), lock, cache.getPrefix());
            // Nothing to send when listing yields no list.
            if (null == list) {

                return;
            }

            // One task per file; overlapping scans may submit the same file, and activeFiles lets
            // only one sender process it.
            for (File file : list) {

                ((ConfigProvider) cache.host).owner.executor.submit(new PendingEventSender(this, file));
            }

        } catch (Exception e) {

            DebugLog.logException(e);
        }
    }
}
