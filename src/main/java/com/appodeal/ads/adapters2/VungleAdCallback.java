/*
 * Receives both load and play events from Vungle for one placement and forwards them to AdManager2
 * under the adapter, appKey and adUnitId it was built with. The loaded flag is set only after a
 * successful load. It tells onError whether an error belongs to loading or to playback, so one
 * callback object must serve both the load and the later play.
 */
package com.appodeal.ads.adapters2;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.appodeal.ads.AdManager2;
import com.appodeal.ads.AdObject;
import com.appodeal.ads.NetworkAdapter;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleAdCallback implements LoadAdCallback, PlayAdCallback {
    public final NetworkAdapter adapter;
    public final int appKey;
    public final int adUnitId;
    public final String placementId;

    @VisibleForTesting
    public boolean loaded;

    public VungleAdCallback(NetworkAdapter adapter, int appKey, int adUnitId, String placementId) {
        this.adapter = adapter;
        this.appKey = appKey;
        this.adUnitId = adUnitId;
        this.placementId = placementId;
    }

    @Override
    public void onAdEnd(@NonNull String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        // One ad end can report up to three events, in the order finished, clicked, closed, and
        // closed is reported every time.
        if (wasSuccessfulView) AdManager2.getInstance().onFinished(appKey, adapter);
        if (wasCallToActionClicked) AdManager2.getInstance().onClicked(appKey, adapter);
        AdManager2.getInstance().onClosed(appKey, adapter);
    }

    @Override
    public void onAdLoad(@NonNull String placementReferenceId) {
        // A load event for another placement, or one whose ad cannot be played yet, counts as a
        // load failure here.
        if (placementReferenceId.equals(placementId) && Vungle.canPlayAd(placementId)) {
            AdManager2.getInstance().onLoaded(appKey, adUnitId, adapter);
            // The flag is raised only after the manager has been told the ad loaded.
            loaded = true;
        } else {
            AdManager2.getInstance().onFailedToLoad(appKey, adUnitId, adapter);
        }
    }

    @Override
    public void onAdStart(@NonNull String placementReferenceId) {
        AdManager2.getInstance().onShown(appKey, adapter);
    }

    @Override
    public void onError(@NonNull String placementReferenceId, Throwable throwable) {
        if (loaded) {
            VungleException vungleException = (throwable instanceof VungleException) ? (VungleException) throwable : null;
            // Exception code 4 is reported as an expired ad, which needs the adapter cast to
            // AdObject. Any other error after loading, including a throwable that is not a
            // VungleException, is a show failure.
            if (vungleException != null && vungleException.getExceptionCode() == 4) {
                AdManager2.getInstance().onExpired(appKey, (AdObject) adapter);
            } else {
                AdManager2.getInstance().onShowFailed(true);
            }
        } else {
            AdManager2.getInstance().onFailedToLoad(appKey, adUnitId, adapter);
        }
    }
}
