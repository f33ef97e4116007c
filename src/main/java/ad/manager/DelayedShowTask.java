/*
 * Deferred show of a stored ad. When started it reloads the ad by id from the data store and marks
 * the campaign's assets invalid if they cannot be resolved. Otherwise it serves the ad for the
 * placement.
 */
package ad.manager;

import display.layout.manager.RequestManager;

import app.callback.AdEventListener;
import ad.queue.AdData;
import app.ad.schedule.ResolveStrategy;

public class DelayedShowTask implements AdEventListener {

    public final RequestManager owner;
    public final AdData ad;
    public final String placement;
    public final long expireAt;

    public DelayedShowTask(RequestManager owner, AdData adData, String placement, long expireAt) {
        this.owner = owner;
        this.ad = adData;
        this.placement = placement;
        this.expireAt = expireAt;
    }

    @Override
    public void onAdStart() {
        // Looks the ad up again rather than using the held copy, so an ad no longer in the store
        // is skipped without any call.
        AdData storedAd = owner.adManager.dataStore.findById(ad.id);
        if (storedAd == null) {
            return;
        }

        if (!ResolveStrategy.canResolve(owner.getContext(), storedAd.getAssets())) {
            owner.markAssetInvalid(storedAd.campaignKey, null);
            return;
        }
        owner.serveFromGroup(storedAd, placement);
    }

    @Override
    public long getAdTimeout() {
        return this.expireAt;
    }

    @Override
    public boolean onAdTimeout(long now) {
        return now - this.expireAt >= 0;
    }

    @Override
    public String getAdId() {
        // The id is returned as text to fit getAdId's String return type.
        return String.valueOf(ad.id);
    }
}
