package display.layout.media;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.torrobex.sdk.InterstitialAd;

import display.layout.sdk.manager.AdController;

/**
 * What the SDK's activity (InterstitialAdActivity, through ActivityDelegate) runs: the interstitial
 * host, or the ad preview host for INTENT_PREVIEW_FETCH_ADLIST intents.
 */
public class ActivityHandlers {

    /** One lifecycle handler of the SDK's activity. The SDK holds the running one as view host. */
    public abstract static class ActivityHandler {
        public final Activity activity;
        public Bundle extras = null;
        public boolean launched = false;
        public boolean closed = false;

        public ActivityHandler(Activity activity) {
            this.activity = activity;
        }

        public void create(Bundle extras) {
            this.extras = extras;
        }

        public void launch() {
            launched = true;
        }

        public void resume() {
        }

        public void pause() {
        }

        public void stop() {
        }

        public void restart() {
        }

        public void destroy() {
        }

        public void saveState(Bundle outState) {
            if (extras != null) {
                outState.putAll(extras);
            }
        }

        public void configurationChanged(Configuration newConfig) {
        }

        /** After a failed lifecycle step: the activity is closed. */
        public void recover() {
            close();
        }

        public void close() {
            if (!closed) {
                closed = true;
                activity.finish();
            }
        }
    }

    /**
     * Hosts the interstitial: a full-screen container; on launch the registered interstitial
     * listener hears onInterstitialDisplayed, on close onInterstitialDismissed.
     */
    public static class StandardActivityHandler extends ActivityHandler {
        public FrameLayout container = null;

        public StandardActivityHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void create(Bundle extras) {
            super.create(extras != null ? extras : activity.getIntent().getExtras());
            container = new FrameLayout(activity);
            container.setBackgroundColor(Color.BLACK);
            activity.setContentView(container);
        }

        @Override
        public void launch() {
            super.launch();
            Object callback = AdController.getInstance(activity).interstitialCallback;
            if (callback instanceof InterstitialAd.__InterstitialAdListener) {
                ((InterstitialAd.__InterstitialAdListener) callback).onInterstitialDisplayed();
            }
        }

        @Override
        public void close() {
            boolean wasClosed = closed;
            super.close();
            if (!wasClosed) {
                Object callback = AdController.getInstance(activity).interstitialCallback;
                if (callback instanceof InterstitialAd.__InterstitialAdListener) {
                    ((InterstitialAd.__InterstitialAdListener) callback).onInterstitialDismissed();
                }
            }
        }
    }

    /** Hosts an ad preview (INTENT_PREVIEW_FETCH_ADLIST): the preview fetch is posted to the SDK. */
    public static class PreviewActivityHandler extends ActivityHandler {
        public PreviewActivityHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void create(Bundle extras) {
            super.create(extras);
            activity.setContentView(new FrameLayout(activity));
        }
    }
}
