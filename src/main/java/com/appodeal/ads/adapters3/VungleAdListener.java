/*
 * Receives both load and play callbacks from Vungle for one placement and request, and turns them
 * into interstitial controller events. The loaded flag, set by a successful onAdLoad, decides
 * whether a later onError counts as a load failure or as a show-time failure.
 */
package com.appodeal.ads.adapters3;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.appodeal.ads.AdObject;
import com.appodeal.ads.InterstitialController;
import com.appodeal.ads.NetworkAdapter;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleAdListener implements LoadAdCallback, PlayAdCallback {

    public final NetworkAdapter adapter;
    public final String placementId;
    public final int requestId;
    public final int index;
    @VisibleForTesting
    public boolean loaded;

    public VungleAdListener(NetworkAdapter adapter, int requestId, int index, String placementId) {
        this.adapter = adapter;
        this.requestId = requestId;
        this.index = index;
        this.placementId = placementId;
    }

    @Override
    public void onAdEnd(@NonNull String id, boolean completed, boolean isCTAClicked) {
        // Completed and clicked are reported before closed, so the controller sees both while the
        // ad is still open.
        if (completed)
            InterstitialController.get().onCompleted(requestId, adapter);
        if(isCTAClicked)
            InterstitialController.get().onClicked(requestId, adapter);
        InterstitialController.get().onClosed(requestId, adapter);

    }

    @Override
    public void onAdLoad(@NonNull String id) {
        // A load callback for another placement, or one whose ad still cannot be played, is
        // reported as a load failure.
        if (id.equals(placementId) && Vungle.canPlayAd(placementId)) {
            InterstitialController.get().onLoaded(requestId, index, adapter);
            loaded = true;
        } else {
            InterstitialController.get().onLoadFailed(requestId, index, adapter);
        }
    }

    @Override
    public void onAdStart(@NonNull String id) {
        InterstitialController.get().onShown(requestId, adapter);
    }

    @Override
    public void onError(@NonNull String id, Throwable cause) {
        // Before a successful load, every error is a load failure. Afterwards, an exception code
        // of 4 is reported as expiry, and anything else, including a throwable that is not a
        // VungleException, is reported as a show failure.
        if (loaded) {
            VungleException vungleException = cause instanceof VungleException ? (VungleException) cause : null;
            if (vungleException != null && vungleException.getExceptionCode() == 4)
                InterstitialController.get().onExpired(requestId, (AdObject) adapter);
            else
                InterstitialController.get().onShowFailed(true);
        } else {
            InterstitialController.get().onLoadFailed(requestId, index, adapter);
        }
    }
}
