package display.layout.media;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.torrobex.sdk.CEAdSize;
import com.torrobex.sdk.InterstitialAd;

import org.json.JSONObject;

import java.util.HashSet;

import ad.card.AdViewFactories;
import ad.queue.AdData;
import ad.queue.Layout2;
import display.layout.AdEventForwarder;
import display.layout.InterstitialAdImpl;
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

        public void create(Bundle extras) throws Exception {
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
     * Hosts the interstitial: a full-screen container with the ad's view, built from the intent's
     * PROFILE (InterstitialAdImpl.showAd) for a request rebuilt from the extras, whose events go
     * through an AdEventForwarder to the registered interstitial listener; on launch the view is
     * shown (onInterstitialDisplayed and the impression), on close onInterstitialDismissed.
     */
    public static class StandardActivityHandler extends ActivityHandler {
        public FrameLayout container = null;
        public InterstitialAdImpl request = null;

        public StandardActivityHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void create(Bundle extras) throws Exception {
            super.create(extras != null ? extras : activity.getIntent().getExtras());
            container = new FrameLayout(activity);
            container.setBackgroundColor(Color.BLACK);
            activity.setContentView(container);
            request = new InterstitialAdImpl(activity, null, null);
            request.adData = AdData.fromJson(new JSONObject(this.extras.getString("PROFILE")));
            request.placement = this.extras.getString("PLACEMENT");
            request.token = this.extras.getString("TOKEN");
            request.requestInfo = this.extras.getParcelable("request_info");
            request.firedEvents = new HashSet<>();
            Object callback = AdController.getInstance(activity).interstitialCallback;
            request.adListener = callback instanceof InterstitialAd.__InterstitialAdListener
                    ? (InterstitialAd.__InterstitialAdListener) callback : null;
            request.adView = AdViewFactories.getFactory(request.adData.getFormat()).createPlayer(activity,
                    Layout2.SPLASH, request.adData, new AdEventForwarder(request, request.adListener, request.token));
            RelativeLayout root = new RelativeLayout(activity);
            request.adView.computeLayoutSize(new CEAdSize(activity, CEAdSize.FULL, CEAdSize.FULL));
            request.adView.attachToContainer(root);
            container.addView(root);
        }

        @Override
        public void launch() {
            super.launch();
            request.adView.onResume();
        }

        /** The ad view stops (a video pauses); the next resume launches again, which starts it. */
        @Override
        public void pause() {
            request.adView.stop();
        }

        @Override
        public void destroy() {
            request.adView.destroy();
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
        public void create(Bundle extras) throws Exception {
            super.create(extras);
            activity.setContentView(new FrameLayout(activity));
        }
    }
}
