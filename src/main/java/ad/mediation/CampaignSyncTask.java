/*
 * Rebuilds the in-memory ad state from the database in one pass. Campaign rows are loaded into
 * prefetchStates, stale daily counters are pruned, and stored responses are parsed into AdData and
 * filtered against the loaded campaigns. One ScriptAdProvider is then created for each configured
 * provider. Expired or deleted campaigns are dropped with removal events, and old cache files are
 * cleaned while files of the remaining campaigns are kept. The providers are started before the
 * final list is handed to AdRepository.setAdList, and any failure is reported and ends with
 * manager.active(false).
 */
package ad.mediation;

import android.util.SparseArray;

import d.k.d.loader.config.AdSourceConfig;
import d.k.d.loader.config.ProviderConfig;
import ad.queue.AdData;
import analytics.events.EventKey;
import app.advertising.AdManager;
import app.advertising.DebugLog;
import app.advertising.ErrorReporter;
import app.asset.Asset;
import app.asset.ImageAsset;
import app.asset.RemoteFileAsset;
import app.asset.TextFileAsset;
import app.asset.VideoAsset;
import scripting.engine.ScriptEngine;
import app.ad.sdk.manager.EventJson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only the repository it works on; every piece of state it reads and writes lives in that
 * AdRepository.
 */
public class CampaignSyncTask implements Runnable
{
    public final AdRepository manager;
    
    public CampaignSyncTask(AdRepository manager)
    {
        this.manager = manager;
    }
    
    @Override
    public void run()
    {
        try
        {
            // get campaigns
            Iterator<RepoDbHelper.CampaignRow> streamResult = manager.adDatabase.getCampaigns().iterator();
            while (streamResult.hasNext())
            {
                RepoDbHelper.CampaignRow info = streamResult.next();
                // Keyed by campaign id, so a later row with the same id replaces an earlier one;
                // this map is the reference set used below to decide which responses survive.
                manager.prefetchStates.put(info.campaignId, info);
            }
            // Runs after the rows were copied, so campaigns removed here from the database still
            // sit in prefetchStates for the rest of this pass with their loaded status.
            manager.adDatabase.deleteMarkedCampaigns();
            // get daily counters
            long millisNowUtc = System.currentTimeMillis();
            // Start of the current UTC day: the remainder of a day's 86,400,000 ms is cut off, so
            // now = 90,000,000 gives 86,400,000.
            long millisTodayUtc = millisNowUtc - (millisNowUtc % 86400000L);
            long millisAdjusted = manager.config.getTimeSource().getAdjustedTime();
            // Shifts the day start by the gap between the device clock and the adjusted clock;
            // with now 90,000,000 and adjusted time 90,005,000 the gap is -5,000, so stats older
            // than 86,405,000 are deleted before the rest is loaded into dailyCounters.
            long millisMinToKeep = millisTodayUtc - (millisNowUtc - millisAdjusted);
            manager.adDatabase.deleteAdUnitStatsBefore(millisMinToKeep);
            manager.dailyCounters = manager.adDatabase.getAdUnitStats();
            // get responses
            SparseArray<String> allResponses = manager.adDatabase.getResponses();
            List<AdData> campaigns = new LinkedList<AdData>();
            
            // create AdData from response row
            for (int i = 0; i < allResponses.size(); i++)
            {
                // The SparseArray is a snapshot, so deleting rows inside this loop does not shift
                // keyAt/valueAt indices; a row that is not valid JSON throws here and ends the
                // whole run through the outer catch.
                AdData adData = AdData.fromJson(new JSONObject(allResponses.valueAt(i)));
                
                // check valid profile
                if (adData == null)
                {
                    DebugLog.warn("Get response from DB that is not a valid profile : %s",
                        allResponses.valueAt(i));
                    // Rows that parse as JSON but yield no AdData are removed from the database so
                    // they are not read again.
                    manager.adDatabase.deleteResponse(allResponses.keyAt(i));
                    continue;
                }
                // The row key becomes the response id, which the expiry step below uses to delete
                // this row.
                adData.setResponseId(allResponses.keyAt(i));
                // ignore missing campaign
                if (!manager.prefetchStates.containsKey(adData.getCampaignId()))
                {
                    // discard this entry
                    manager.adDatabase.deleteResponse(adData.getResponseId());
                    continue;
                }
                // valid campaign
                campaigns.add(adData);
            }
            // create ad providers
            manager.adSlots = new SparseArray<ScriptAdProvider>();
            // The stored .ad_source JSON is read only when no config is loaded yet; if neither
            // exists, no providers are created, adSlots stays empty and the run ends with
            // manager.active(true).
            if (manager.adSourceConfig == null)
            {
                AdStore adStorage = AdRepository.getAdStorage(manager);
                JSONObject appJson = adStorage.readJson(".ad_source");
                if (appJson != null)
                {
                    manager.adSourceConfig = AdSourceConfig.parse(appJson);
                }
            }
            if (manager.adSourceConfig != null)
            {
                manager.adManager.updateConfig(manager.adSourceConfig.appJson);
                for (int i = 0; i < manager.adSourceConfig.providersById.size(); i++)
                {
                    ProviderConfig provider = manager.adSourceConfig.providersById.valueAt(i);
                    
                    // Called once per provider with the shared campaigns list, before that
                    // provider's ScriptAdProvider is built.
                    AdRepository.appendAdSource(manager, provider, campaigns);
                    
                    // create ad provider
                    ScriptAdProvider adProvider = new ScriptAdProvider(
                        manager,
                        manager.adSourceConfig.appJson,
                        manager.adSourceConfig.inventories,
                        provider,
                        manager.adSourceConfig.unitsByProvider.get(provider.providerId));
                    // adSlots was replaced by a new array above, so only providers built in this
                    // run are started later.
                    manager.adSlots.put(provider.providerId, adProvider);
                }
            }
            
            CacheManager cacheManager = AdRepository.getCacheManager(manager);
            cacheManager.loadAll();
            
            // update campaign metadata
            long campaignClock = manager.config.getTimeSource().getAdjustedTime();
            // Collects asset file names of campaigns that stay live; only the keys matter, every
            // value is true, and the map is passed to deleteOldFiles for both cache folders.
            Map<String, Boolean> protectedFiles = new HashMap<String, Boolean>();
            for (Iterator<AdData> iterator = campaigns.iterator(); iterator.hasNext(); /* no-op */)
            {
                AdData adData = iterator.next();
                
                // update campaign status & stats
                String campaignId = adData.getCampaignId();
                RepoDbHelper.CampaignRow campaignInfo = manager.prefetchStates.get(campaignId);
                if (campaignInfo != null)
                {
                    AdData.CampaignStatus[] statusList = AdData.CampaignStatus.values();
                    // The stored status is an index into CampaignStatus.values(), so the enum
                    // order must match the numbers written to the database.
                    adData.setStatus(statusList[campaignInfo.status]);
                    adData.setLastView(campaignInfo.lastView);
                    adData.setTotalImpression(campaignInfo.totalImpression);
                    // Both the total and the running impression count start from the stored total.
                    adData.setImpressionCount(campaignInfo.totalImpression);
                    adData.setTotalClick(campaignInfo.totalClick);
                    adData.setAllowedImpression(campaignInfo.allowedImpression);
                }
                else
                {
                    // discard campaigns with unknown status
                    DebugLog.warn("Something wrong with campaign status!");
                    // Forcing MARK_DELETED sends the entry through the removal branch below; with
                    // no campaign row, nothing is deleted or reported and the entry is only
                    // dropped from the list.
                    adData.setStatus(AdData.CampaignStatus.MARK_DELETED);
                }
                
                // check expiry, discard deleted or expired campaigns
                if (adData.getStatus() == AdData.CampaignStatus.MARK_DELETED ||
                    adData.getExpiry() < campaignClock)
                {
                    if (campaignInfo != null)
                    {
                        // With a response id other than -1 the row is deleted and a remove event
                        // carrying file size, reuse and impressions is sent; with -1 no row is
                        // deleted and reportAdRemoved is used instead. Either event is sent only
                        // when totalFileSize is above zero.
                        if (adData.getResponseId() != -1)
                        {
                            manager.adDatabase.deleteResponse(adData.getResponseId());
                            if (campaignInfo.totalFileSize > 0)
                            {
                                JSONObject stats = adData.toEventJson();
                                EventJson.put(stats, EventKey.TOTAL_FILE_SIZE, campaignInfo.totalFileSize);
                                EventJson.put(stats, EventKey.REUSE, campaignInfo.reused);
                                EventJson.put(stats, EventKey.IMPRESSIONS, campaignInfo.totalImpression);
                                manager.adManager.eventReporter.reportRemove(stats);
                            }
                        }
                        else if (campaignInfo.totalFileSize > 0)
                        {
                            manager.adManager.eventReporter.reportAdRemoved(
                                adData.getAdId(),
                                campaignInfo.totalImpression,
                                campaignInfo.totalFileSize,
                                adData.getCreativeId(),
                                adData.getAdVersion());
                        }
                        // The campaign leaves prefetchStates here, and iterator.remove below takes
                        // the AdData out of the list passed to setAdList.
                        manager.prefetchStates.remove(adData.getCampaignId());
                    }
                    iterator.remove();
                }
                else
                {
                    // protect assets of live campaigns
                    for (Asset asset: adData.getAssets().values())
                    {
                        // Only video, image, remote file and text file assets add file names; any
                        // other asset type protects nothing.
                        switch (asset.getType())
                        {
                            case VIDEO:
                                protectedFiles.put(((VideoAsset)asset).getFileName(), true);
                                break;
                            
                            case IMAGE:
                                protectedFiles.put(((ImageAsset)asset).getFileName(), true);
                                break;
                            
                            case REMOTE_FILE:
                                protectedFiles.put(((RemoteFileAsset)asset).getFileName(), true);
                                break;
                            
                            case TEXT_FILE:
                                protectedFiles.put(((TextFileAsset)asset).getFileName(), true);
                                break;
                            
                            default:
                        }
                    }
                }
            }
            // Cleanup failures are reported here and do not stop the providers from starting or
            // the list from being published.
            try
            {
                long millis = manager.config.getTimeSource().getElapsedRealtime();
                long now = System.currentTimeMillis();
                String regionalFolder = AdManager.getRegionCodes(manager.config.getSettings()).getPrimary();
                String countryFolder = AdManager.getRegionCodes(manager.config.getSettings()).getSecondary();
                
                // clean cache directories
                if (AdManager.isRegionalEnabled())
                {
                    // The regional folder is cleaned only when regional mode is on; the country
                    // folder is cleaned whenever it differs from the regional one, so an equal
                    // pair is cleaned at most once.
                    manager.deleteOldFiles(regionalFolder, protectedFiles, now, manager.config.getSettings().fileRetention);
                }
                if (!regionalFolder.equals(countryFolder))
                {
                    manager.deleteOldFiles(countryFolder, protectedFiles, now, manager.config.getSettings().fileRetention);
                }
            }
            catch (Throwable t)
            {
                ErrorReporter.report(manager.eventBus, t);
            }
            
            ScriptEngine.flushAll();
            
            // start providers
            for (int i = 0; i < manager.adSlots.size(); i++)
            {
                ScriptAdProvider provider = manager.adSlots.valueAt(i);
                provider.start();
            }
            
            // The changed flag is set before the new list is published.
            manager.storesAdListChanged = true;
            AdRepository.setAdList(manager, campaigns);
        }
        catch (Throwable ex)
        {
            // a failure while reporting still completes an empty source before propagating
            try
            {
                // If reporting itself throws, an empty adSlots still gets manager.active(true)
                // before that error propagates; otherwise the run ends with manager.active(false)
                // and skips the final check below.
                ErrorReporter.report(manager.eventBus, ex);
            }
            catch (Throwable reportFailure)
            {
                if (manager.adSlots.size() == 0)
                {
                    manager.active(true);
                }
                throw reportFailure;
            }
            manager.active(false);
            return;
        }
        // Reached only on success; with no providers the run signals manager.active(true) here,
        // while any providers were already started above.
        if (manager.adSlots.size() == 0)
        {
            manager.active(true);
        }
    }
}
