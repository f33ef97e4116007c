/* Stand-in for the MoPub SDK (5.x, not served on Maven Central): only the members the mediation adapters call. No network: a load is filled or not as MoPub.fill says. */
package com.mopub.mobileads;

/** The rewarded custom event for a VAST video; the VAST document it played is held in its interstitial. */
public class MoPubRewardedVideo {
    private final RewardedVastVideoInterstitial mRewardedVastVideoInterstitial;

    MoPubRewardedVideo(String vastResponse) {
        this.mRewardedVastVideoInterstitial = new RewardedVastVideoInterstitial(vastResponse);
    }
}
