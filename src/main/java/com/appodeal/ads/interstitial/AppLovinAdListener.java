/*
 * Receives AppLovin load, display, click and hide events for one interstitial request and forwards
 * each to the AdManager4 callback, tagged with the request id, the position value and the owning
 * adapter. On a successful load it stores the ad on the adapter, which must be an
 * AppLovinInterstitial, so that the later show call can render it.
 */
package com.appodeal.ads.interstitial;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.appodeal.ads.AdManager4;
import com.appodeal.ads.AdNetworkBase2;
import com.appodeal.ads.networks.AppLovinNetwork;

public class AppLovinAdListener implements AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdLoadListener {
	/**
	 * Handed back unchanged in every callback so AdManager4 can match the event to its request.
	 */
	public final int requestId;
	public final int adPosition;
	public final boolean checkVideo;
	public final AdNetworkBase2 adNetwork;

	public AppLovinAdListener(AdNetworkBase2 adNetwork, int requestId, int adPosition, boolean checkVideo) {
		this.adNetwork = adNetwork;
		this.requestId = requestId;
		this.adPosition = adPosition;
		this.checkVideo = checkVideo;
	}

	@Override
	public void failedToReceiveAd(int errorCode) {
        AdManager4.getCallback().onLoadFailed(this.requestId, this.adPosition, this.adNetwork);
	}

	@Override
	public void adReceived(AppLovinAd appLovinAd) {
		// Video ads are rejected when check_video is set, as are ads that are not interstitial-sized
		if ((checkVideo && appLovinAd.isVideoAd()) || !appLovinAd.getSize().toString().equals(AppLovinAdSize.INTERSTITIAL.toString())) {
            AdManager4.getCallback().onLoadFailed(this.requestId, this.adPosition, this.adNetwork);
		} else {
			((AppLovinInterstitial) adNetwork).loadedAd = appLovinAd;
            AdManager4.getCallback().onLoaded(this.requestId, this.adPosition, this.adNetwork);
		}
	}

	@Override
	public void adHidden(AppLovinAd appLovinAd) {
        AdManager4.getCallback().onClosed(this.requestId, this.adNetwork);
	}

	@Override
	public void adDisplayed(AppLovinAd appLovinAd) {
        // Ad info from the network object is recorded on the adapter before the shown event is
        // reported.
        adNetwork.setAdInfo(((AppLovinNetwork) adNetwork.getNetwork()).getAdInfo(appLovinAd));
        AdManager4.getCallback().onShown(this.requestId, this.adNetwork);
	}

	@Override
	public void adClicked(AppLovinAd appLovinAd) {
        AdManager4.getCallback().onClicked(this.requestId, this.adNetwork);
	}
}
