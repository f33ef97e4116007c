/*
 * Defines how an ad view is built and how it reports back: createPlayer makes an AdBannerView for
 * a layout and ad, and that view reports playback, loading, tracking and UI events through
 * AdListener2. Helpers such as PlayerEventForwarder and CompleteTask call these listener methods,
 * each checking first that the callback is not null.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Context;

import ad.queue.AdData;
import ad.queue.Layout2;

import java.util.List;

public interface AdCallbacks {

    /**
     * Returns the new view; the callback given here receives that view's events.
     */
    AdBannerView createPlayer(Context context,
                                final Layout2 layout,
                                final AdData adData,
                                final AdListener2 callback);

    interface AdListener2 {
        void onPrepared();
        void onLoadVideo(String url);
        void onLoadImage(String url);
        void onPlayUrl(String url);
        void onOpenUrl(String url);
        void onFallbackUrl(String url);
        void onError(String error);
        void onPlay();
        void onTick();
        void onFirstQuartile();
        void onMidpoint();
        void onThirdQuartile();
        void onComplete();
        void onPause();
        void onResume();
        void onMute();
        void onUnmute();
        void onStart();
        void onClose();
        void onSkip();
        void onFullscreen();
        void onExitFullscreen();
        void onTrackingUrls(List<String> urls);
        void onTrackClick(String url);
        void onLoadCompanion(String companionAdInfo);
        void onRefresh();
        void onReplay();
        void onVideoSizeChanged(int width, int height);
        void onDestroy();
    }
}
