package display.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torrobex.sdk.CEAdBreak;
import com.torrobex.sdk.InternalRequestInfo;

import ad.queue.AdData;
import display.layout.manager.RequestManager;
import display.layout.sdk.manager.AdController;

/**
 * Loads the ad of one ad object (DisplayAd, AdSession, InterstitialAdImpl) through the SDK's
 * serving (RequestManager): at once from the cache, or asynchronously with a timeout.
 */
public class AdLoader {

    public static class LoaderState {

        public final Context context;
        public final boolean debug;
        public boolean windowMode = false;
        public boolean adBreakEnabled = false;
        public CEAdBreak adBreak = null;
        public final Sequence sequence = new Sequence();
        public final AssetLoader assetLoader = new AssetLoader();

        public boolean running = false;
        public boolean cancelled = false;
        public Runnable timeoutTask = null;
        public final Handler timeoutHandler = new Handler(Looper.getMainLooper());

        public LoaderState(Context context, boolean debug) {
            this.context = context;
            this.debug = debug;
        }

        public boolean isRunning() {
            return running;
        }

        /**
         * Serves a cached ad for the request now. result gets the serving result code (1 when an
         * ad was served).
         */
        public AdData loadNow(String key, int placeType, RequestManager.ServeOptions result,
                              InternalRequestInfo requestInfo) {
            RequestManager serving = AdController.getInstance(context).preloadManager;
            if (serving == null) {
                result.maxRetries = 4;
                return null;
            }
            running = true;
            cancelled = false;
            return serving.fetchAd(key, requestInfo.placement, placeType, null, result, requestInfo);
        }

        /**
         * Asks the serving for an ad; listener gets the outcome on the serving's thread, or error
         * 9 when timeout ms pass first.
         */
        public void loadAsync(String key, long timeout, int placeType, final AdLoadListener listener,
                              InternalRequestInfo requestInfo) {
            RequestManager serving = AdController.getInstance(context).preloadManager;
            running = true;
            cancelled = false;
            if (serving == null) {
                listener.onLoadFailed(4);
                return;
            }
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        cancelled = true;
                        listener.onLoadFailed(9);
                    }
                }
            };
            timeoutHandler.postDelayed(timeoutTask, timeout);
            serving.requestAdWithListener(key, requestInfo.placement, placeType,
                    new AdSessionStateListener(this, listener), null, timeout, requestInfo);
        }

        public void release() {
            clearTimeout(this);
            cancelled = true;
            running = false;
        }

        public static void clearTimeout(LoaderState state) {
            if (state != null && state.timeoutTask != null) {
                state.timeoutHandler.removeCallbacks(state.timeoutTask);
                state.timeoutTask = null;
            }
        }

        public static boolean isCancelled(LoaderState state) {
            return state == null || state.cancelled;
        }

        /** The serving's listener of one asynchronous load. */
        public static class AdSessionStateListener implements RequestManager.ServeResultListener {
            public final LoaderState breakState;
            public final Object capturedListener;

            public AdSessionStateListener(LoaderState breakState, Object capturedListener) {
                this.breakState = breakState;
                this.capturedListener = capturedListener;
            }
        }

        /** Numbers the ads of an ad break: 0, 1, 2, ... */
        public static class Sequence {
            public int value = 0;

            public synchronized int next() {
                return value++;
            }
        }

        /** The ad the last load delivered. */
        public static class AssetLoader {
            public AdData adData = null;

            public void setup(AdData data) {
                this.adData = data;
            }
        }
    }
}
