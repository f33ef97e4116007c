/*
 * Forwards Facebook interstitial events for one request to the AdManager4 callback. The ad object
 * is destroyed on load errors and on dismissal. The shown event comes from onLoggingImpression,
 * while onInterstitialDisplayed does nothing.
 */
package com.appodeal.ads.interstitial;

import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;

public class FacebookAdListener implements AdListener, InterstitialAdListener {
	public final int requestId;
	public final int adPosition;
	public final AdNetworkBase2 adNetwork;

	public FacebookAdListener(AdNetworkBase2 adNetwork, int requestId, int adPosition) {
		this.adNetwork = adNetwork;
		this.requestId = requestId;
		this.adPosition = adPosition;
	}

	@Override
	public void onAdLoaded(Ad ad) {
        AdManager4.getCallback().onLoaded(this.requestId, this.adPosition, this.adNetwork);
	}

	@Override
	public void onError(Ad ad, AdError error) {
		// The failed ad is released before the failure is reported.
		ad.destroy();
        AdManager4.getCallback().onLoadFailed(this.requestId, this.adPosition, this.adNetwork);
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		// Dismissal destroys the ad; the adapter's show checks isAdInvalidated before showing
		// again.
		ad.destroy();
        AdManager4.getCallback().onClosed(this.requestId, this.adNetwork);
    }

	@Override
	public void onAdClicked(Ad ad) {
        AdManager4.getCallback().onClicked(this.requestId, this.adNetwork);
	}

    @Override
    public void onLoggingImpression(Ad ad) {
        AdManager4.getCallback().onShown(this.requestId, this.adNetwork);
    }
}
