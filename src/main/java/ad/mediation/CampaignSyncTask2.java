/*
 * Prunes stale campaigns and their cached files. It copies the repository's ad list and
 * shown-campaign set, and marks any campaign without a prefetch row as deleted. Campaigns that are
 * deleted or expired and not being shown get their saved response deleted, a removal event
 * reported and their prefetch state cleared. Asset file names of all remaining campaigns are
 * gathered into a keep map. That map goes to deleteOldFiles for each storage directory, along with
 * the device time and the configured file retention.
 */
package ad.mediation;

import display.layout.ServerUrls;
import app.ad.sdk.manager.EventJson;
import app.advertising.AdManager;
import app.advertising.DebugLog;
import app.advertising.ErrorReporter;
import analytics.events.EventKey;
import ad.prefetch.AssetPreparer;
import ad.queue.AdData;
import app.asset.Asset;
import app.asset.ImageAsset;
import app.asset.RemoteFileAsset;
import app.asset.TextFileAsset;
import app.asset.VideoAsset;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONObject;

public class CampaignSyncTask2 implements Runnable {
    /**
     * Repository whose ad list, shown set, prefetch states, database, config and event reporter
     * this task reads and updates.
     */
    public final AdRepository owner;

    public CampaignSyncTask2(AdRepository adRepository) {
        this.owner = adRepository;
    }

    @Override
    public void run() {
        try {
            // Returns quietly while any required repository state or the settings are still null,
            // so a run before they are set does nothing.
            if (this.owner.adList == null || this.owner.shownCampaigns == null || this.owner.prefetchStates == null || this.owner.config.getSettings() == null) {
                return;
            }
            // Iterating a copy means the iterator.remove calls below only shrink this local list,
            // never owner.adList itself.
            LinkedList<AdData> campaigns = new LinkedList<AdData>();
            campaigns.addAll(this.owner.adList);
            HashSet<String> hashSet = new HashSet<String>();
            hashSet.addAll(this.owner.shownCampaigns);
            long fileRetention = this.owner.config.getSettings().fileRetention;
            long currentTimeMillis = System.currentTimeMillis();
            // Expiry below is checked against the time source's adjusted time; the device clock
            // taken above is only handed to deleteOldFiles.
            long serverTime = this.owner.config.getTimeSource().getAdjustedTime();
            // Keys are file names to keep; every put in this method stores true, so the map works
            // as a keep set for deleteOldFiles.
            HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();
            Iterator<AdData> iterator = campaigns.iterator();
            while (iterator.hasNext()) {
                AdData adData = iterator.next();
                String campaignId = adData.campaignId;
                RepoDbHelper.CampaignRow campaignRow = this.owner.prefetchStates.get(campaignId);
                // A campaign with no prefetch row is forced to MARK_DELETED, which sends it into
                // the removal branch unless it is currently shown.
                if (campaignRow == null && adData.getStatus() != AdData.CampaignStatus.MARK_DELETED) {
                    if (ServerUrls.developMode) {
                        DebugLog.warn("Something wrong with campaign [" + campaignId + "] status " + adData.getStatus());
                    }
                    adData.setStatus(AdData.CampaignStatus.MARK_DELETED);
                }
                // A cached response is dropped from any campaign that does not report itself as
                // cached.
                if (!adData.isCached() && adData.cachedResponse != null) {
                    adData.cachedResponse = null;
                }
                // Campaigns not on screen that are deleted or expired get dropped; the rest keep their files.
                if (!hashSet.contains(campaignId) && (adData.getStatus() == AdData.CampaignStatus.MARK_DELETED || adData.getEndTime() < serverTime)) {
                    // Database deletes, events and state removal only happen when a prefetch row
                    // exists; without one the campaign is just dropped from the local list.
                    if (campaignRow != null) {
                        // Campaigns with a dbId of -1 skip the database delete and report through
                        // reportAdRemoved with separate fields instead of an event JSON.
                        if (adData.getDbId() != -1) {
                            if (adData.isSaved()) {
                                this.owner.adDatabase.deleteResponse(adData.getDbId());
                            }
                            // A removal event is sent only if the campaign had downloaded files,
                            // i.e. its total file size is above zero.
                            if (campaignRow.totalFileSize > 0L) {
                                JSONObject event = adData.toEventJson();
                                EventJson.put(event, EventKey.TOTAL_FILE_SIZE, campaignRow.totalFileSize);
                                EventJson.put(event, EventKey.REUSE, campaignRow.reused);
                                EventJson.put(event, EventKey.IMPRESSIONS, campaignRow.totalImpression);
                                this.owner.adManager.eventReporter.reportRemove(event);
                            }
                        } else if (campaignRow.totalFileSize > 0L) {
                            this.owner.adManager.eventReporter.reportAdRemoved(adData.getAdId(), campaignRow.totalImpression, campaignRow.totalFileSize, adData.getCreativeId(), adData.getAdVersion());
                        }
                        // With its row gone, a later run sees this campaign as row-less, so it is
                        // dropped again without a second removal report.
                        this.owner.prefetchStates.remove(adData.campaignId);
                    }
                    iterator.remove();
                } else {
                    // Each image, video, remote-file and text-file asset of a kept campaign adds
                    // its file name to the keep set; other asset types add nothing.
                    for (Asset asset : adData.getAssets().values()) {
                        switch (asset.type) {
                            case IMAGE:
                                hashMap.put(((ImageAsset) asset).fileName, true);
                                break;
                            case VIDEO:
                                hashMap.put(((VideoAsset) asset).fileName, true);
                                break;
                            case REMOTE_FILE:
                                hashMap.put(((RemoteFileAsset) asset).fileName, true);
                                break;
                            case TEXT_FILE:
                                hashMap.put(((TextFileAsset) asset).fileName, true);
                                break;
                            default:
                                break;
                        }
                    }
                    AssetPreparer.addCoverKeys(adData, hashMap);
                }
            }
            // Both directories are swept with the same keep set: the primary only when it is
            // available, and the secondary only when its path differs, so one directory is never
            // swept twice.
            String primaryDir = AdManager.getInstance(this.owner.config.context).primaryDir;
            String secondaryDir = AdManager.getInstance(this.owner.config.context).secondaryDir;
            if (AdManager.isPrimaryAvailable()) {
                this.owner.deleteOldFiles(primaryDir, hashMap, currentTimeMillis, fileRetention);
            }
            if (!primaryDir.equals(secondaryDir)) {
                this.owner.deleteOldFiles(secondaryDir, hashMap, currentTimeMillis, fileRetention);
            }
        } catch (Throwable throwable) {
            // Any failure is reported through the event bus, so run never throws to whoever
            // executes it.
            ErrorReporter.report(this.owner.eventBus, throwable);
        }
    }
}
