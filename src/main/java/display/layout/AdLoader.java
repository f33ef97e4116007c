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

        /** Set by release: a released loader takes no further ad break. */
        public boolean destroyed = false;
        /** A loader that continues a break played before keeps the state it has. */
        public boolean resumed = false;
        /** The break's ads dismiss themselves at their end (no flush delay). */
        public boolean autoSkip = false;
        public String placement = null;
        public final BreakLayout layout = new BreakLayout();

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

        /**
         * Takes the ad break for the placement; offset is how far into the break playback starts.
         * Without a break, ads load one at a time as before.
         */
        public void init(String placement, CEAdBreak adBreak, long offset, InternalRequestInfo requestInfo) {
            this.placement = placement;
            this.adBreak = adBreak;
            this.adBreakEnabled = adBreak != null;
            sequence.value = 0;
            layout.offset = offset;
        }

        /** One step of the break's playback: counts the played time by the tick interval. */
        public void tick() {
            layout.offset += TICK_MS;
        }

        /**
         * Whether the break has all its ads: one for a single-ad break, maxAd for a multi-ad one,
         * its duration for a fixed-time one; an unlimited break never finishes.
         */
        public boolean isFinished() {
            if (adBreak == null) {
                return true;
            }
            switch (adBreak.getType()) {
                case CEAdBreak.SINGLE_AD:
                    return sequence.value >= 1;
                case CEAdBreak.MULTI_AD:
                    return sequence.value >= adBreak.getMaxAd();
                case CEAdBreak.FIXED_TIME:
                    return layout.offset >= adBreak.getDuration();
                default:
                    return false;
            }
        }

        public void release() {
            destroyed = true;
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

        /** Played time between two ticks of the video progress. */
        public static final long TICK_MS = 1000L;

        /** How many ads of the break were served, and the time played in it. */
        public class BreakLayout {
            public long offset = 0;

            public int getCount() {
                return sequence.value;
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
