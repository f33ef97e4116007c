/*
 * Maps InMobi interstitial events for one request onto the AdManager4 callback: load success and
 * failure, display, display failure, dismissal, and leaving the app, which is reported as a click.
 * Receipt, will-display, interaction and reward events are accepted but ignored, so load success
 * comes only from onAdLoadSucceeded.
 */
package com.appodeal.ads.interstitial;

import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

public class InMobiAdListener implements InMobiInterstitial.InterstitialAdListener2 {
    public final int requestId;
    public final int adPosition;
    public final AdNetworkBase2 adNetwork;

    public InMobiAdListener(AdNetworkBase2 adNetwork, int requestId, int adPosition) {
        this.adNetwork = adNetwork;
        this.requestId = requestId;
        this.adPosition = adPosition;
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial ad) {
        AdManager4.getCallback().onLoaded(this.requestId, this.adPosition, this.adNetwork);
    }

    @Override
    public void onAdReceived(InMobiInterstitial ad) {
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
        AdManager4.getCallback().onLoadFailed(this.requestId, this.adPosition, this.adNetwork);
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial ad) {
        // Display failures report only the flag true, with no request id or adapter.
        AdManager4.getCallback().onShowFailed(true);
    }


    @Override
    public void onAdWillDisplay(InMobiInterstitial ad) {
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial ad) {
        AdManager4.getCallback().onShown(this.requestId, this.adNetwork);
    }

    @Override
    public void onAdDismissed(InMobiInterstitial ad) {
        AdManager4.getCallback().onClosed(this.requestId, this.adNetwork);
    }

    @Override
    public void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params) {
    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial ad) {
        // Leaving the application is the only event reported as a click; onAdInteraction reports
        // nothing.
        AdManager4.getCallback().onClicked(this.requestId, this.adNetwork);
    }

    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> arg1) {
    }
}
