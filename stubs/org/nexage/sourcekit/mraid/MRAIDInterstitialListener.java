/* Stand-in for the MRAID renderer (Appodeal's fork of org.nexage.sourcekit.mraid, not served on any registry): a plain view that holds the creative markup and reports load, click and close; it renders nothing. */
package org.nexage.sourcekit.mraid;

public interface MRAIDInterstitialListener {
    void mraidInterstitialLoaded(MRAIDInterstitial interstitial);

    void mraidInterstitialFailed(MRAIDInterstitial interstitial);

    void mraidInterstitialShow(MRAIDInterstitial interstitial);

    void mraidInterstitialClicked(MRAIDInterstitial interstitial, String url);

    void mraidInterstitialHide(MRAIDInterstitial interstitial);
}
