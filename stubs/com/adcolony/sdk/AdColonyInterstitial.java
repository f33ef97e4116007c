/* Stand-in for the AdColony SDK (3.3.x, not served on Maven Central): only the members the mediation adapters call. No network: a request is filled or not as AdColony.fill says. */
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private boolean expired;
    private boolean shown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean isExpired() {
        return expired;
    }

    /** The ad expires before it is shown: the listener hears it expiring. */
    public void expire() {
        expired = true;
        listener.onExpiring(this);
    }

    /** Plays the ad to its end: opened, the zone's reward, then closed; false when expired or already shown. */
    public boolean show() {
        if (expired || shown) {
            return false;
        }
        shown = true;
        listener.onOpened(this);
        AdColonyRewardListener rewardListener = AdColony.getRewardListener();
        if (rewardListener != null) {
            rewardListener.onReward(new AdColonyReward(zoneId, true));
        }
        listener.onClosed(this);
        return true;
    }
}
