/*
 * Answers ad requests for placements and parks the ones that cannot be answered yet. serveAd runs
 * the SDK state checks, pulls candidates from ServingStrategy, rebuilds a per-group copy with
 * rebuildAd and hands it to a CacheCallback. When no ready ad exists and the group is blocking
 * with a positive timeout, the request is stored in holderGroups, a map from request group name to
 * ExpiringItemList that every mutator locks. serveFromGroup later hands a newly ready ad (reported
 * through onProfileEvent) to a waiting request, while failHolders, cancelRequest and
 * failAllHolders remove entries. setHolderGroups must run before any code path that locks
 * holderGroups.
 */
package display.layout.manager;

import app.ad.schedule.ResolveStrategy;
import ad.manager.PreloadLogger;
import ad.manager.TimeoutTask;
import ad.manager.AdRequestHandler;
import ad.manager.AdRequestCallback;
import ad.manager.PreloadCallback;
import ad.manager.DelayedLoadTask;
import ad.manager.DelayedCacheTask;
import ad.manager.DelayedShowTask;
import display.layout.ServerUrls;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.torrobex.sdk.InternalRequestInfo;

import display.layout.SdkContext;
import display.layout.RemoteConfig;
import display.layout.PrefetchConfig;
import display.layout.ServingConfig;
import app.media.BitmapLoader;
import app.media.BitmapLoader.BitmapRequest;
import app.callback.ActionListenerI;
import app.callback.ActionListenerK;
import app.callback.CacheCallback;
import app.callback.CacheFilter;
import ad.mediation.AdRepository;
import ad.manager.AdManager.Signal;
import ad.manager.EventBus;
import ad.manager.AssetLoadCallback;
import ad.manager.ExpiringItemList;
import ad.manager.TaskQueue;
import ad.prefetch.AssetPreparer;
import ad.queue.AdConfig2;
import ad.queue.AdData;
import ad.queue.AdData.CampaignStatus;
import ad.queue.AdGroup;
import ad.queue.AdSlot;
import ad.queue.GroupType;
import ad.queue.AdRequest2;
import ad.queue.PricingModel;
import app.asset.AdField;
import app.asset.Asset;
import app.asset.Asset.AssetType;
import app.asset.ImageAsset;
import ads.format.AdFormat;
import ads.format.PanoramicMode;
import ads.property.PropertyKey;
import app.advertising.DebugLog;
import app.advertising.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Listens on the EventBus for the events in eventTypes. The constructor also installs it as the
 * ad.manager.AdManager's clock and item store.
 */
public class RequestManager implements EventBus.Listener, ActionListenerI, ActionListenerK {
    public ad.manager.AdManager adManager = null;
    public BitmapLoader assetCache = null;
    public SdkContext sdkContext = null;
    public ServingStrategy servingStrategy = null;
    /**
     * Holds DelayedShowTask and DelayedCacheTask entries whose deadlines come from deadlineAfter.
     * When it is null, guard times and holder expiries are simply not scheduled.
     */
    public TaskQueue delayedTasks = null;
    /**
     * Holds DelayedLoadTask and TimeoutTask entries queued while sessionState allows deferral.
     * onEvent drains it with runAll on CONFIG_UPDATE_FINISH and SDK_SHUT_DOWN.
     */
    public TaskQueue deferredTasks = null;
    /**
     * Ids of ads whose assets were already checked with ResolveStrategy this session. SESSION_END
     * clears it, so every ad is checked again in the next session.
     */
    public Set<String> servedAdIds = new HashSet<String>();
    /**
     * Waiting requests keyed by the request group name from InternalRequestInfo.generateGroupName.
     * It stays null until setHolderGroups, and code that changes it synchronizes on the map
     * itself.
     */
    public Map<String, ExpiringItemList> holderGroups = null;
    /**
     * Cleared on SDK_SHUT_DOWN and never set again here. Afterwards serve, queue and preload calls
     * answer code 8, and onEvent ignores every event.
     */
    public boolean enabled = true;

    /**
     * fetchAd reads this after its queueAd call returns. This class never assigns it itself.
     */
    public AdData lastServedAd = null;

    /**
     * Each of these nine events has a case in onEvent's switch. Any other ordinal that reaches
     * onEvent falls through to the default case.
     */
    public final EventBus.Event[] eventTypes = {
            EventBus.Event.SESSION_START,
            EventBus.Event.SESSION_END,
            EventBus.Event.DATA_PH_CFG_CHANGED,
            EventBus.Event.DATA_ADLIST_CHANGED,
            EventBus.Event.DATA_AD_SOURCE_CONFIG_CHANGED,
            EventBus.Event.DATA_SERVING_CFG_CHANGED,
            EventBus.Event.SDK_SHUT_DOWN,
            EventBus.Event.CONFIG_UPDATE_FINISH,
            EventBus.Event.PRELOAD};

    @Override
    public List<EventBus.Event> getEventTypes() {
        // Arrays.asList returns a fixed-size list backed by eventTypes, so callers cannot add or
        // remove subscriptions through it.
        return Arrays.asList(eventTypes);
    }

    /**
     * sdk must be non-null because its config builds the ServingStrategy at once. holderGroups,
     * delayedTasks and deferredTasks stay null until assigned from outside.
     */
    public RequestManager(ad.manager.AdManager manager, SdkContext sdk, BitmapLoader loader) {
        adManager = manager;
        sdkContext = sdk;
        servingStrategy = new ServingStrategy(sdkContext.config);
        assetCache = loader;
        // The constructor installs this instance as both the clock and the item store of the
        // ad.manager.AdManager.
        adManager.clock = this;
        adManager.itemStore = this;
    }

    /**
     * Calls serveAd without a filter. retryInterval becomes serveAd's timeout, and noUnit becomes
     * isInternal, which picks code 9 over code 2 when nothing can be served.
     */
    public static void requestAd(RequestManager requester, String key, String adCategory,
                                 int preloadCount, CacheCallback cb, long retryInterval,
                                 InternalRequestInfo requestInfo, boolean preferCu, boolean noUnit) {
        requester.serveAd(key, adCategory, preloadCount, cb, null, retryInterval,
                          requestInfo, preferCu, noUnit);
    }

    /**
     * Every path answers through cb, except a parked request, which is answered later. The result
     * codes are: 8 when disabled, 12 with no settings, 11 with serving off, 4 when not
     * initialized, 5 with no adConfig, 6 with no group for the placement, and 13 when the group is
     * blocked and disk space is short. A served ad arrives through onCacheStore.
     */
    public final void serveAd(String key, String adCategory, int preloadCount,
                              final CacheCallback cb, CacheFilter filter,
                              long timeout, final InternalRequestInfo requestInfo,
                              boolean preferCu, boolean isInternal) {
        // getSettings is checked for null before isAdServingEnabled is read on it, so the order of
        // these checks matters.
        if (!enabled) {
            cb.onCacheResult(null, 8);
            return;
        } else if (sdkContext.getSettings() == null) {
            cb.onCacheResult(null, 12);
            return;
        } else if (!sdkContext.getSettings().isAdServingEnabled()) {
            cb.onCacheResult(null, 11);
            return;
        } else if (!sdkContext.isInitialized()) {
            cb.onCacheResult(null, 4);
            return;
        } else if (sdkContext.adConfig == null) {
            cb.onCacheResult(null, 5);
            return;
        }

        AdGroup group = sdkContext.getGroupByPlacement(adCategory);

        if (group == null || group.name == null) {
            cb.onCacheResult(null, 6);
            return;
        }

        // A group blocked in servingStrategy refuses service only when AdManager.isAllowedFor
        // rejects the configured preserved space. With enough space, blocked groups still serve.
        boolean preserveDiskAllowed = AdManager.isAllowedFor(getContext(), sdkContext.getSettings().preservedSpaceBytes);
        if (!preserveDiskAllowed && servingStrategy.isBlocked(group.name)) {
            cb.onCacheResult(null, 13);
            return;
        }

        String groupName = group.name;
        PrefetchConfig prefetchConfig = sdkContext.getSettings().prefetchConfig;
        // The pending count read here feeds the strategy's network check. It is read once, before
        // the loop.
        int totalPending = adManager.pending;

        AdData ad;

        // Set placement group name from the placement's group
        requestInfo.setPlacementGroupName(groupName);
        // Set group name from request_info
        requestInfo.setGroupName(InternalRequestInfo.generateGroupName(requestInfo));
        requestInfo.setPlacement(adCategory);

        // fetchAd is called again after each rejected candidate until it returns null. The last
        // argument tells the strategy whether this request may wait (timeout > 0).
        while((ad = servingStrategy.fetchAd(sdkContext.timeSource.getAdjustedTime(), key, adCategory, preloadCount,
                                            sdkContext.getWeekSlot(), totalPending, true, prefetchConfig,
                                            filter, requestInfo.getTagList(), timeout > 0)) != null) {
            final AdData outAd = ad;
            // A candidate that is not READY ends the search, and control drops to the parking or
            // failure branch below, as if nothing had been found.
            if (outAd.getStatus() != CampaignStatus.READY) {
                break;
            }

            // Assets are verified once per ad and session
            if (!servedAdIds.contains(ad.adId)) {
                servedAdIds.add(ad.adId);
                if (!ResolveStrategy.canResolve(adManager.context, ad.getAssets())) {
                    markAssetInvalid(outAd.campaignKey, null);
                    continue;
                }
            }

            // The group is looked up again by placement so that rebuildAd applies that group's
            // dismiss-time rule to the copy.
            AdGroup campaign = sdkContext.getGroupByPlacement(adCategory);
            AdData builtAd;
            // rebuildAd returns null only when the ad is no longer ready. That candidate is
            // skipped.
            if ((builtAd = rebuildAd(campaign, ad)) == null) {
                continue;
            } else {
                ad = builtAd;
            }

            // Captured before the show task is built, because DelayedShowTask identifies the group
            // by this generated name.
            final String currentGroupName = requestInfo.getGroupName();
            campaign = sdkContext.getGroupByPlacement(adCategory);

            // CPD and CPH ads get no guard task here. Other models default to 15000 ms, or use the
            // settings' per-group value when both group and settings exist, and a value of zero
            // disables the task. For example, a guard of 30000 enqueues a DelayedShowTask due at
            // elapsedRealtime + 30000.
            if (delayedTasks != null && sdkContext != null) {
                // Schedule the group's guard time
                PricingModel priceModel = outAd.getPricingModel();

                if (priceModel != PricingModel.CPD && priceModel != PricingModel.CPH) {
                    long timeToNextServe = 15000L;

                    if (campaign != null && sdkContext.getSettings() != null) {
                        timeToNextServe = sdkContext.getSettings().getGroupServingGuardTime(campaign.name);
                    }
                    if (timeToNextServe != 0L) {
                        delayedTasks.enqueue(new DelayedShowTask(this, outAd, currentGroupName,
                                             deadlineAfter(timeToNextServe)));
                    }
                }
            }

            // The original ad, not the rebuilt copy, is marked served and given to the show task,
            // while the callback receives the rebuilt copy.
            outAd.markServed(sdkContext.timeSource.getAdjustedTime());

            cb.onCacheStore(key, ad);
            return;
        }

        // A blocking group with a positive timeout parks the request under the request's group
        // name. It waits there until serveFromGroup hands it a ready ad or the DelayedCacheTask
        // fires at the deadline.
        if (group.blocking && timeout > 0) {
            // preferCu suppresses the AD_FLYING_REQUEST broadcast. failHolders passes true so that
            // re-serving a dropped holder does not announce a new request.
            if(!preferCu) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", EventBus.Event.AD_FLYING_REQUEST.ordinal());
                bundle.putParcelableArray("request_info", new InternalRequestInfo[]{requestInfo});
                adManager.onEvent(bundle);
            }

            // The entry for this group is created on first use, and later requests with the same
            // generated group name share it in arrival order.
            synchronized (holderGroups) {
                final String cacheGroup = requestInfo.getGroupName();

                if(!holderGroups.containsKey(cacheGroup)) {
                    holderGroups.put(cacheGroup, new ExpiringItemList());
                }

                // The deadline is on the elapsedRealtime scale, while ad eligibility uses
                // timeSource's adjusted time. The two are not comparable.
                long expiredTime = deadlineAfter(timeout);
                ExpiringItemList holder = holderGroups.get(cacheGroup);
                AdRequest2 request = new AdRequest2();
                request.name = key;
                request.payload = cb;
                request.source = adCategory;
                request.retryCount = preloadCount;
                // maxRetries -1 marks a real request, and loaded false separates it from preload
                // placeholders. serveFromGroup marks the ad served and schedules a show task only
                // for -1, and skips holders whose first item is loaded.
                request.maxRetries = -1;
                request.loaded = false;
                // timestamp holds the expiry deadline, not the creation time.
                request.timestamp = expiredTime;
                request.requestInfo = requestInfo;
                holder.add(request);

                // The task carries the group and request name so it can find this entry when the
                // deadline passes. If delayedTasks is null, the request waits until served,
                // cancelled or failed.
                if(delayedTasks != null) {
                    delayedTasks.enqueue(new DelayedCacheTask(this, cacheGroup,
                                         expiredTime, request.name));
                }
            }

        } else {
            // A non-blocking group, or a zero timeout, fails at once with 9 or 2. Before that, it
            // may broadcast a flying request if the group allows it.
            if (sdkContext.isFlyingAllowed(group)) {
                if (!preferCu) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", EventBus.Event.AD_FLYING_REQUEST.ordinal());
                    bundle.putParcelableArray("request_info", new InternalRequestInfo[]{ requestInfo });
                    adManager.onEvent(bundle);
                }
            }

            if (isInternal) {
                cb.onCacheResult(null, 9);
            } else {
                cb.onCacheResult(null, 2);
            }
        }
    }

    /**
     * It first asks sessionState.canDefer, and release is called on both of the branches that
     * follow. With retryInterval 5000, a DelayedLoadTask starts at now and is due at now + 5000; a
     * retryInterval of 0 goes straight to serveAd.
     */
    public final void queueAd(String key, String adCategory, int preloadCount,
                              CacheCallback cb, CacheFilter filter,
                              long retryInterval, final InternalRequestInfo requestInfo,
                              boolean preferCu) {
        if (!enabled) {
            cb.onCacheResult(null, 8);
        } else if(adManager.sessionState.canDefer() && retryInterval > 0 && deferredTasks != null) {
            long startTime = SystemClock.elapsedRealtime();
            long deferredRetryInterval = retryInterval;
            deferredTasks.enqueue(new DelayedLoadTask(this, startTime, deferredRetryInterval, key,
                                  adCategory, preloadCount, cb, requestInfo, preferCu,
                                  deadlineAfter(deferredRetryInterval)));
            adManager.sessionState.release();
        } else {
            adManager.sessionState.release();
            serveAd(key, adCategory, preloadCount, cb, filter,
                    retryInterval, requestInfo, preferCu, false);
        }
    }

    /**
     * Uses the monotonic elapsed-realtime clock, so wall-clock changes do not shift deadlines.
     * With 100000 elapsed and a delta of 15000, the deadline is 115000.
     */
    public final long deadlineAfter(long delta) {
        long elapsed = SystemClock.elapsedRealtime();
        return elapsed + delta;
    }

    /**
     * retryInterval 0 rules out deferral, and serveAd's timeout 0 rules out parking.
     * PreloadCallback is therefore answered before queueAd returns, and lastServedAd is read after
     * that.
     */
    public synchronized AdData fetchAd(final String key, final String adCategory, int serveCount,
                                       CacheFilter filter, ServeOptions options, InternalRequestInfo requestInfo) {
        queueAd(key, adCategory, serveCount, new PreloadCallback(this, requestInfo, options), filter, 0, requestInfo, false);
        return lastServedAd;
    }

    public void requestAdWithListener(String key, final String adCategory,
                                      int preloadCount, ServeResultListener listener,
                                      CacheFilter filter, long retryInterval,
                                      InternalRequestInfo requestInfo) {
        // Builds the key and the default request info under this manager's lock, then queues the
        // request. A null or empty key for placement "banner" with count 3 becomes "banner_3".
        synchronized (this) {
            // Without a key, one is built from placement and count
            if (key == null || key.equals("")) {
                key = String.format("%s_%d", adCategory, preloadCount);
            }

            if (requestInfo == null) {
                // A missing request info is built from the placement and the SDK's current
                // audience tags.
                requestInfo = new InternalRequestInfo(adCategory, sdkContext.getAudienceTags(), null);
            }

            queueAd(key, adCategory, preloadCount, new AdRequestCallback(this, listener, requestInfo),
                    filter, retryInterval, requestInfo, false);
        }
    }

    /**
     * Returns a copy made by a JSON round trip, so the overrides never touch the source ad. Null
     * comes back only for a null or not-ready ad. If parsing throws, the exception is logged and
     * the original ad is returned.
     */
    public final AdData rebuildAd(AdGroup group, AdData ad) {
        if(ad == null) {
            return null;
        }

        // Locks the ad so its readiness and JSON snapshot are read consistently.
        synchronized (ad) {
            if (! ad.isReady()) {
                return null;
            }

            long fillTime = System.currentTimeMillis();
            AdData viewableAd = null;

            try {
                JSONObject adJSON = new JSONObject(ad.toJson().toString());

                // Apply the group's dismiss time to the effect settings
                if (!AdFormat.isVpaid(ad.getFormat()) && group != null) {
                    ServingConfig servingCfg = null;
                    ServingConfig.DismissTimeRule dismissTimeRule = null;
                    RemoteConfig settings = sdkContext.getSettings();

                    if (settings != null) {
                        final String groupName = group.name;
                        servingCfg = settings.adServingConfig;

                        if (servingCfg != null && servingCfg.placementGroupDismissTimes.containsKey(groupName)) {
                            dismissTimeRule = servingCfg.placementGroupDismissTimes.get(groupName);
                        }

                        if (dismissTimeRule != null) {
                            long time = dismissTimeRule.value;
                            String[] types = dismissTimeRule.types;
                            boolean bVideo = AdFormat.isVideo(ad.getFormat());
                            boolean needUpdate = false;

                            // Stops at the first type that matches. A missing effect_setting
                            // object makes the put throw, and the catch leaves the JSON unchanged.
                            for (String type: types) {
                                if (type.equals("VIDEO") && bVideo) {
                                    needUpdate = true;
                                } else if (type.equals("IMAGE") && !bVideo) {
                                    needUpdate = true;
                                }

                                if (needUpdate) {
                                    try {
                                        JSONObject effect_settings = adJSON.optJSONObject("effect_setting");
                                        String key = PropertyKey.DISMISS_TIME.toString().toLowerCase();
                                        effect_settings.put(key, time);

                                    } catch (Exception e) {
                                    }
                                    break;
                                }

                            }
                        }
                    }
                }

                viewableAd = AdData.fromJson(adJSON);

                // The fill time is taken once, at the start of the rebuild, and stored both in the
                // field and in jsonData under "fill_time".
                if (viewableAd.filled) {
                    viewableAd.fillTime = fillTime;
                    try {
                        viewableAd.jsonData.put("fill_time", viewableAd.fillTime);
                    } catch (Exception e) {}
                }

                // These values are copied by reference because the JSON round trip does not carry
                // them.
                viewableAd.extra = ad.getExtras();
                viewableAd.sortKey = ad.sortKey;
                viewableAd.customEventAdapter = ad.customEventAdapter;

                // This resets the source ad, not the copy, whenever it is unfilled or not
                // skippable.
                if (!ad.filled || !ad.skippable) {
                    ad.viewabilityChecked = false;
                }

            } catch (Exception e) {
                DebugLog.logException(e);
            }

            if (viewableAd == null) {
                viewableAd = ad;
            }

            return viewableAd;
        }
    }

    /**
     * Finds the ad by key and clears its id from adManager.flags. It then sets NEED_CREATIVE on
     * every list entry with the same adId, and on the found ad itself. Without a context or a
     * matching ad, nothing happens.
     */
    public final void markNeedCreative(String adKey) {
        if (sdkContext != null) {
            final AdData ad = adManager.dataStore.findAdByKey(adKey);
            if (ad != null) {
                adManager.flags.remove(ad.adId);

                // Mark the matching entries of the ad list
                final AdRepository repo = adManager.dataStore;
                List<AdData> adList = repo.adList;

                if (adList != null && adList.size() > 0) {
                    for (final AdData listAd : adList) {
                        if (listAd.adId.equals(ad.adId)) {
                            listAd.setStatus(CampaignStatus.NEED_CREATIVE);
                            // setUnitState runs once for each matching entry, with the found ad's
                            // campaignId each time.
                            repo.setUnitState(ad.campaignId, CampaignStatus.NEED_CREATIVE.ordinal());
                        }
                    }
                }

                ad.setStatus(CampaignStatus.NEED_CREATIVE);
            }
        }
    }

    public final void markAssetInvalid(String adKey, String assetFileName) {
        // The file name is appended as "name(x)" only when given. The message is logged only in
        // develop mode, and the ad is marked in every case.
        String assetInfo = assetFileName != null ? "name(".concat(assetFileName).concat(")") : "";
        String msg = String.format("Campaign(%s) Asset not valid mark NEED_CREATIVE %s", adKey, assetInfo);
        if (ServerUrls.developMode)
            DebugLog.debug(msg, new Object[0]);
        markNeedCreative(adKey);
    }

    // Serves a ready ad to the requests waiting in its groups
    public final void serveFromGroup(AdData ad, String groupName) {
        // Returns silently unless the context, asset cache, holder map, ad and the ad's group
        // names all exist.
        if (sdkContext != null && assetCache != null && holderGroups != null && ad != null && ad.getGroupNames() != null) {
            long nowMillis = sdkContext.timeSource.getAdjustedTime();
            boolean isTimedValid = AssetPreparer.isInTimeWindow(ad, nowMillis);
            int weekSlot = sdkContext.getWeekSlot();
            int total_pending = adManager.pending;
            // Every rule must pass, checked against the adjusted time and the current week slot. A
            // single failing rule leaves all waiting requests untouched.
            boolean campaignCanServe = AssetPreparer.isActive(ad) &&
                                       ad.getStatus() == CampaignStatus.READY &&
                                       !ad.isBlocked() &&
                                       !AssetPreparer.hasReachedCap(ad) &&
                                       AssetPreparer.hasImpressionsLeft(ad) &&
                                       !AssetPreparer.exceedsFrequencyRate(ad) &&
                                       AssetPreparer.isInWeekWindow(ad, weekSlot) &&
                                       AssetPreparer.isNetworkAllowed(total_pending, ad.getFormat());

            if (isTimedValid && campaignCanServe) {
                synchronized (holderGroups) {
                    final PricingModel priceModel = ad.getPricingModel();
                    String[] groupNames = ad.getGroupNames();
                    AdGroup group = null;
                    ExpiringItemList holder = null;
                    AdRequest2 request = null;

                    // CPD and CPH ads go to every waiting request, placeholders included, in each
                    // of the ad's groups. Each holder is emptied but its map entry is kept, and
                    // the ad is neither marked served nor given a show task. A failed rebuild
                    // returns early, leaving later groups waiting.
                    if (priceModel == PricingModel.CPD || priceModel == PricingModel.CPH) {
                        for (String name : groupNames) {
                            holder = holderGroups.get(name);
                            if (holder != null) {
                                AdData outAd = null;
                                group = sdkContext.getGroup(name);
                                GroupType groupType = null;
                                if (group != null) {
                                    groupType = group.groupType;
                                }
                                if ((outAd = rebuildAd(group, ad)) == null) {
                                    return;
                                }
                                for(AdRequest2 _request : holder.items) {
                                    request = _request;
                                    if (request.payload instanceof CacheCallback) {
                                        CacheCallback cb = (CacheCallback) request.payload;
                                        cb.onCacheStore(request.name, outAd);
                                    }

                                    // The stream key is the request name, an underscore, and
                                    // priceModel.toString().
                                    if (groupType != null && groupType == GroupType.STREAM) {
                                        // Key is the request name plus the pricing model
                                        servingStrategy.recordStream(sdkContext.timeSource.getAdjustedTime(), ad,
                                                                     request.name.concat("_").
                                                                     concat(priceModel.toString()));
                                    }
                                }
                                holder.items.clear();
                            }
                        }
                    } else {
                        // Group key handed to the show task; stays null when the group is picked by age
                        String matchedKey = groupName;

                        // Find the group to request holder
                        if (groupName != null && holderGroups.containsKey(groupName)) {
                            // Priority group
                            holder = holderGroups.get(groupName);
                        } else {
                            String foundKey = null;
                            // Search a group whose audience tags match the ad's keywords
                            for (String key : holderGroups.keySet()) {
                                foundKey = key;
                                List<String> tagList = InternalRequestInfo.retrieveAudienceTags(foundKey);
                                if (tagList != null) {
                                    Set<String> tags = new HashSet<String>();
                                    tags.addAll(tagList);
                                    if (AssetPreparer.matchesAnyKeywordGroup(ad.keywords, tags)) {
                                        break;
                                    }
                                }
                                foundKey = null;
                            }
                            groupName = foundKey;
                            matchedKey = foundKey;

                            if (groupName != null) {
                                holder = holderGroups.get(groupName);
                            } else {
                                // Take the ad's group whose first holder waits longest
                                for (String name : groupNames) {
                                    ExpiringItemList _holder = holderGroups.get(name);
                                    if (_holder == null || _holder.items.size() == 0) {
                                        continue;
                                    } else if (holder == null ||
                                        holder.items.get(0).startTime > _holder.items.get(0).startTime) {
                                        holder = _holder;
                                        groupName = name;
                                        continue;
                                    }
                                }
                            }
                        }

                        if (holder == null || holder.count() == 0) {
                            if (ServerUrls.developMode) {
                                DebugLog.warn("No group to serve with [" + (ad.getCreativeId() != null ? ad.getCreativeId() : ad.getCampaignId()) + "]");
                            }
                            return;
                        }

                        // Only the first item is checked. If it is a preload placeholder, nothing
                        // is served from this group.
                        if (holder.items.size() > 0 && holder.items.get(0).loaded) {
                            // Only preload placeholders are waiting in this group
                            if (ServerUrls.developMode) {
                                DebugLog.warn(groupName + " only has fictitious holder");
                            }
                            return;
                        }

                        // Requests are served first in, first out, one per ready ad.
                        request = holder.items.get(0);

                        if (request == null) {
                            if (ServerUrls.developMode) {
                                DebugLog.warn(groupName + " no match holder");
                            }
                            return;
                        }

                        // The guard time is 0 without settings, and 15000 ms when settings lack a
                        // serving config. Unlike serveAd, a zero guard here still enqueues a show
                        // task, due immediately.
                        long millsUntilNextSrc = 0;

                        if (sdkContext.getSettings() != null) {
                            ServingConfig servingCfg = sdkContext.getSettings().adServingConfig;

                            if (servingCfg == null) {
                                millsUntilNextSrc = 15000L;
                            } else {
                                millsUntilNextSrc = servingCfg.getGroupServingGuardTime(groupName);
                            }
                        }

                        final long guardTime = millsUntilNextSrc;
                        AdData outAd = null;

                        if ((outAd = rebuildAd(sdkContext.getGroup(groupName), ad)) == null) {
                            return;
                        }

                        if (request.maxRetries == -1) {
                            // Only marking it served if needed
                            ad.markServed(nowMillis);

                            if(delayedTasks != null) {
                                delayedTasks.enqueue(
                                    new DelayedShowTask(this, ad, matchedKey,
                                                        deadlineAfter(guardTime)));
                            }
                        }

                        if (request.payload instanceof CacheCallback) {
                            CacheCallback cb = (CacheCallback) request.payload;
                            cb.onCacheStore(request.name, outAd);

                            // If the group being served owns the ad's prefetch, that ownership is
                            // cleared once the ad is handed out.
                            if(ad.getPrefetchOwner() != null && ad.getPrefetchOwner().group.equals(groupName)) {
                                if (ServerUrls.developMode) {
                                    DebugLog.warn("    [" + groupName + "][" + ad.getCampaignId() + "] Prefetch serve owner " + ad.getPrefetchOwner().toString());
                                }
                                // Make the ownership down.
                                ad.prefetchOwner = null;
                            }
                        }

                        // Only the served request leaves the holder. The map entry is dropped when
                        // the holder becomes empty.
                        holder.remove(request);

                        if (holder.items.size() == 0) {
                            holderGroups.remove(groupName);
                            if (ServerUrls.developMode) {
                                DebugLog.warn("group[" + groupName + "] is empty");
                            }
                        }
                    }
                }
            }
        }
    }

    // Re-serves the requester's waiting requests in a group and drops them from it
    public final void failHolders(String groupName, String requester) {
        // Matching requests are collected first so the holder is not changed while being iterated.
        // Each real request is served again with timeout 0, preferCu and isInternal, so it cannot
        // be parked again and answers at once with an ad or code 9 through AdRequestHandler.
        // Placeholders are just removed.
        if(holderGroups == null) {
            return;
        }

        synchronized(holderGroups) {
            ExpiringItemList holder = holderGroups.get(groupName);
            if(holder == null) {
                return;
            }

            List<AdRequest2> cancel = new ArrayList<AdRequest2>();

            for(AdRequest2 request : holder.items) {
                if (request.name.equals(requester)) {
                    cancel.add(request);
                }
            }

            for (AdRequest2 request: cancel) {
                // Serve other groups of this placement
                if (request.payload instanceof CacheCallback && !request.loaded) {
                    CacheCallback cb = (CacheCallback) request.payload;
                    serveAd(requester, request.source, request.retryCount,
                            new AdRequestHandler(this, cb, request), null, 0,
                            request.requestInfo, true, true);
                }

                holder.remove(request);
            }

            if (holder.count() == 0) {
                holderGroups.remove(groupName);
            }
        }
    }

    /**
     * Only PROFILE_READY serves waiting requests. Every other signal is ignored.
     */
    public void onProfileEvent(AdData ad, Signal signal, String group) {
        switch(signal) {
        case PROFILE_READY:
            serveFromGroup(ad, group);
            break;

        default:
            break;
        }
    }

    public interface ServeResultListener {}
    /**
     * Returns null when no manager is attached. addImageAsset checks for this before building
     * cache paths.
     */
    public final Context getContext() {
        Context ctx = null;
        if(adManager != null) {
            ctx = adManager.context;
        }
        return ctx;
    }

    /**
     * Must be called before any path that parks, cancels or serves holders, since those
     * synchronize on this map.
     */
    public synchronized void setHolderGroups(HashMap<String, ExpiringItemList> holders) {
        holderGroups = holders;
    }

    /**
     * Cancels tasks named preloadName in both queues, then finds the holder containing that name
     * among keys whose placement group matches the placement's group. The last such key wins;
     * without a match it falls back to the group name itself. The first matching item is removed,
     * and if that empties the holder the data store is refreshed.
     */
    public void cancelRequest(String adCategory, String preloadName) {
        synchronized(holderGroups) {
            deferredTasks.cancel(preloadName);
            delayedTasks.cancel(preloadName);
            AdGroup category = sdkContext.getGroupByPlacement(adCategory);

            if(category == null) {
                return;
            }

            String ownerGroup = category.name;
            for (String key : holderGroups.keySet()) {
                ExpiringItemList candidate = holderGroups.get(key);
                if (candidate == null || category.name == null
                        || !category.name.equals(InternalRequestInfo.retrievePlacementGroupName(key))) {
                    continue;
                }
                for (AdRequest2 item : candidate.items) {
                    if (item.name.equals(preloadName)) {
                        ownerGroup = key;
                        break;
                    }
                }
            }

            if(!holderGroups.containsKey(ownerGroup)) {
                return;
            }

            ExpiringItemList holder = holderGroups.get(ownerGroup);
            boolean found = false;
            if(holder.count() > 0) {
                for(AdRequest2 holderItem : holder.items) {
                    if(holderItem.name.equals(preloadName)) {
                        holder.items.remove(holderItem);
                        found = true;
                        break;
                    }
                }
            } else {
                return;
            }
            if(ServerUrls.developMode) {
                DebugLog.warn("cancel holder[" + found + "] by [" + preloadName + "] remain[" + holder.count() + "]");
            }
            if(holder.count() == 0 && found) {
                adManager.dataStore.refresh();
            }
        }
    }

    // Event Handling
    @Override
    public void onEvent(Bundle bundle) {
        if (!enabled) {
            return;
        }

        // The type field carries the EventBus.Event ordinal, so sender and receiver must share the same
        // enum order.
        EventBus.Event event = EventBus.Event.values()[bundle.getInt("type")];
        switch(event) {
        case SESSION_START:
            servingStrategy.start();
            break;
        case SESSION_END:
            servingStrategy.stop();
            // Both the checked ad ids and BitmapLoader's static requested ids reset at session
            // end, so asset checks and image requests start over.
            servedAdIds.clear();
            BitmapLoader.requestedIds.clear();
            break;
        case DATA_ADLIST_CHANGED:
        case DATA_PH_CFG_CHANGED:
        case DATA_SERVING_CFG_CHANGED:
            refreshServing();
            break;
        case DATA_AD_SOURCE_CONFIG_CHANGED:
            servingStrategy.updateSources(adManager.dataStore.adSourceConfig);
            break;
        case SDK_SHUT_DOWN:
            // enabled is cleared before the deferred tasks run, so any serve, queue or preload
            // they reach answers code 8. All parked requests then fail with code 7.
            enabled = false;
            if(deferredTasks != null) {
                deferredTasks.runAll();
            }
            failAllHolders(7);
            break;
        case CONFIG_UPDATE_FINISH:
            if(deferredTasks != null) {
                deferredTasks.runAll();
            }
            break;
        case PRELOAD:
            // Preload placeholders expire after 60000 ms, and the same value is the deadline of a
            // deferred TimeoutTask.
            long fallbackInterval = 60000L;
            InternalRequestInfo[] requestInfoList = (InternalRequestInfo[]) bundle.getParcelableArray("request_info");
            int isRTBRequest = bundle.getInt("is_internal");
            if (adManager.sessionState.canDefer() && deferredTasks != null) {
                long nowMillis = SystemClock.elapsedRealtime();
                deferredTasks.enqueue(new TimeoutTask(this, nowMillis,
                                      requestInfoList, isRTBRequest, deadlineAfter(fallbackInterval)));
                adManager.sessionState.release();
            } else {
                preloadAll(requestInfoList, fallbackInterval, isRTBRequest);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Every parked request, placeholders included, receives onCacheResult(null, errorCode). The
     * map is then cleared in one step.
     */
    public final void failAllHolders(int errorCode) {
        if(holderGroups == null) {
            return;
        }

        synchronized(holderGroups) {
            for(String key : holderGroups.keySet()) {
                ExpiringItemList holder = holderGroups.get(key);

                if(holder == null) {
                    continue;
                }

                List<AdRequest2> cancel = new ArrayList<AdRequest2>();

                for(AdRequest2 request : holder.items) {
                    cancel.add(request);
                }

                for(AdRequest2 request : cancel) {
                    if(request.payload instanceof CacheCallback) {
                        CacheCallback cb = (CacheCallback) request.payload;
                        cb.onCacheResult(null, errorCode);
                    }

                    holder.remove(request);
                }
            }
            holderGroups.clear();
        }
    }

    /**
     * Does none of serveAd's checks and reads prefetchConfig directly, so settings must already be
     * loaded.
     */
    public ServingResult serveViaStrategy(InternalRequestInfo request, CacheFilter filter) {
        return servingStrategy.fetch(request, sdkContext.timeSource.getAdjustedTime(),
                                     sdkContext.getWeekSlot(), adManager.pending,
                                     sdkContext.getSettings().prefetchConfig,
                                     filter);
    }

    /**
     * Builds one AdSlot per non-empty holder under the map lock. For requests with startTimes 500
     * and 300 and maxRetries -1 and 4, expiresAt is 300, the category comes from the 300 request,
     * and maxImpressions is 4. Tags come from the last request that carries request info.
     */
    public ArrayList<AdSlot> snapshotGroups() {
        ArrayList<AdSlot> snapshot = new ArrayList<AdSlot>();

        if(holderGroups != null) {
            synchronized(holderGroups) {
                for(String key : holderGroups.keySet()) {
                    List<AdRequest2> reqList = holderGroups.get(key).items;

                    if(reqList == null || reqList.size() <= 0) {
                        continue;
                    }

                    long earliest = Long.MAX_VALUE;
                    int mostRetries = 0;
                    AdSlot data = new AdSlot();
                    data.name = key;
                    data.campaign = InternalRequestInfo.retrievePlacementGroupName(key);

                    for(AdRequest2 request : reqList) {
                        if(request.startTime < earliest) {
                            earliest = request.startTime;
                            data.category = request.source;
                        }
                        if(request.maxRetries > mostRetries) {
                            mostRetries = request.maxRetries;
                        }
                        if (request.requestInfo != null) {
                            data.tags = request.requestInfo.getTagList();
                        }
                    }

                    data.expiresAt = earliest;
                    data.maxImpressions = mostRetries;
                    snapshot.add(data);
                }
            }
        }

        return snapshot;
    }

    /**
     * Entries with a null or empty placement are skipped. Once every placement has been handled,
     * PRELOAD_PROCESS is broadcast with the full list and the internal flag.
     */
    public final void preloadAll(InternalRequestInfo[] requestInfoList, long retryInterval, int internalCall) {
        // Handle preload request list
        for (int i = 0; i < requestInfoList.length; i++) {
            String adCategory = requestInfoList[i].getPlacement();
            // Checking for existence of ad category
            if (adCategory != null && !adCategory.equals("")) {
                int maxCount = requestInfoList[i].getPreloadCount();
                CacheCallback cb = new PreloadLogger(this);
                preloadPlacement(adCategory, maxCount, internalCall, retryInterval, requestInfoList[i], cb);
            }
        }

        Bundle bundle = new Bundle();
        bundle.putInt("type", EventBus.Event.PRELOAD_PROCESS.ordinal());
        bundle.putParcelableArray("request_info", requestInfoList);
        bundle.putInt("is_internal", internalCall);
        adManager.onEvent(bundle);
    }

    /**
     * Runs the same state checks and codes as serveAd, but never fetches an ad. It only parks a
     * placeholder named "preload_" plus the placement, for example "preload_banner", with loaded
     * true and maxRetries set to the preload count. A missing group or group name gives code 6.
     */
    public final void preloadPlacement(final String adCategory, int maxCount, int internalCall,
                                       long retryInterval, final InternalRequestInfo requestInfo,
                                       final CacheCallback cb) {
        String placementId = adCategory;
        if (!enabled) {
            cb.onCacheResult(null, 8);
            return;
        } else if (sdkContext.getSettings() == null) {
            cb.onCacheResult(null, 12);
            return;
        } else if (!sdkContext.getSettings().isAdServingEnabled()) {
            cb.onCacheResult(null, 11);
            return;
        } else if (!sdkContext.isInitialized()) {
            cb.onCacheResult(null, 4);
            return;
        } else if (sdkContext.adConfig == null) {
            cb.onCacheResult(null, 5);
            return;
        }

        AdGroup group = sdkContext.getGroupByPlacement(placementId);

        if (group != null) {
            String groupName = group.name;
            if (groupName != null) {
                // Set placement group name from the placement's group
                requestInfo.setPlacementGroupName(groupName);

                // Instream video preloads are tagged as preroll cue points
                if (group.groupType == GroupType.INSTREAM_VIDEO && internalCall == 0) {
                    // The tag "CE_CUE_POINT:PREROLL" is added at most once, and only for external
                    // calls. It is added before generateGroupName runs, so the generated name is
                    // built from the tagged info.
                    String preroll = new StringBuilder("CE_CUE_POINT")
                                     .append(":")
                                     .append("PREROLL")
                                     .toString();
                    List<String> tags = requestInfo.getTagList();
                    if (tags == null) {
                        tags = new ArrayList<String>();
                        tags.add(preroll);
                        requestInfo.setTagList(tags);
                    } else if (!tags.contains(preroll)) {
                        tags.add(preroll);
                    }
                }

                // Set group name from request_info
                requestInfo.setGroupName(InternalRequestInfo.generateGroupName(requestInfo));

                // The disk check runs after the request info has been modified, so a rejected
                // preload still leaves its group names set.
                boolean preserveDiskAllowed = AdManager.isAllowedFor(getContext(), sdkContext.getSettings().preservedSpaceBytes);
                if (!preserveDiskAllowed && servingStrategy.isBlocked(group.name)) {
                    cb.onCacheResult(null, 13);
                    return;
                }

                synchronized (holderGroups) {
                    final String cacheGroup = requestInfo.getGroupName();
                    if(!holderGroups.containsKey(cacheGroup)) {
                        holderGroups.put(cacheGroup, new ExpiringItemList());
                    }

                    long expiredTime = deadlineAfter(retryInterval);
                    ExpiringItemList holder = holderGroups.get(cacheGroup);
                    AdRequest2 request = new AdRequest2();
                    request.name = "preload_" + placementId;
                    request.payload = cb;
                    request.source = adCategory;
                    request.maxRetries = maxCount;
                    request.loaded = true;
                    request.requestInfo = requestInfo;
                    request.timestamp = expiredTime;
                    holder.add(request);

                    if(delayedTasks != null) {
                        delayedTasks.enqueue(new DelayedCacheTask(this, cacheGroup,
                                             expiredTime, request.name));
                    }
                    return;
                }
            }
        }

        cb.onCacheResult(null, 6);
    }

    /**
     * Rebuilds the strategy's slots only when the ad config, settings and serving config all
     * exist. Otherwise the previous slots stay.
     */
    public final void refreshServing() {
        List<AdData> adList = adManager.dataStore.adList;
        AdConfig2 adConfig = sdkContext.adConfig;
        final RemoteConfig settings = sdkContext.getSettings();

        if(adConfig != null && settings != null) {
            ServingConfig servingConfig = settings.adServingConfig;
            if(servingConfig != null) {
                ad.prefetch.PrefetchIndex totalImp = adManager.dataStore.getImpressionCounter();

                servingStrategy.refreshSlots(adList, adConfig, servingConfig, totalImp);
            }
        }
    }

    /**
     * Passed to PreloadCallback by fetchAd. maxRetries defaults to 2.
     */
    public static class ServeOptions {
        public int maxRetries = 2;
    }

    // Loads an ad's image assets before handing the ad to the callback (the campaign request of
    // ad.manager.AdRequestHandler)
    public class CampaignRequest {
        public ArrayList<BitmapRequest> assetLoads = null;
        public RequestListener callback = null;
        public AdData ad = null;
        public final RequestManager requestManager = RequestManager.this;
        public InternalRequestInfo requestInfo = null;
        public String groupName = null;
        public int pendingCount = 0;

        /**
         * Starts loading as soon as it is built. A panoramic ad loads its action button image plus
         * the primary cover, but the cover only if it is already on disk. A default ad loads every
         * IMAGE asset, and an unfilled ad counts as default. With zero loads, onCampaignLoaded
         * fires before the constructor returns; otherwise each load goes to assetCache.
         */
        public CampaignRequest(String groupName, AdData ad, RequestListener callback, InternalRequestInfo requestInfo) {
            this.groupName = groupName;
            this.ad = ad;
            this.callback = callback;
            this.requestInfo = requestInfo;
            assetLoads = new ArrayList<BitmapRequest>();
            PanoramicMode panoramicMode = ad.filled ? ad.panoramicMode : PanoramicMode.DEFAULT;
            switch(panoramicMode) {
            case PANORAMIC:
                ImageAsset buttonAsset = (ImageAsset) ad.getAsset(AdField.ACTION_BUTTON);
                if (buttonAsset != null) {
                    addImageAsset(ad, buttonAsset);
                }
                String coverPrimaryName = AssetPreparer.coverFileName(ad, false);
                String cacheKey = new StringBuilder().append(ad.adId).append("_").
                                  append(coverPrimaryName).toString();
                // The cover path is the cache directory plus the cover file name. It is built from
                // adManager.context directly, without the null guard used by addImageAsset.
                String cachePath = new StringBuilder(32).append(AdManager.getInstance(adManager.context).
                                   cacheDir).append(coverPrimaryName).toString();
                if (new File(cachePath).exists()) {
                    assetLoads.add(new AssetLoadCallback(this, cacheKey, cachePath, ad));
                }
                break;
            case DEFAULT:
                for(Asset baseAsset : ad.getAssets().values()) {
                    if(baseAsset.type == AssetType.IMAGE) {
                        addImageAsset(ad, (ImageAsset) baseAsset);
                    }
                }
                break;
            default:
                break;
            }

            // pendingCount records how many loads were started.
            pendingCount = assetLoads.size();

            if(pendingCount == 0) {
                if(this.callback != null) {
                    this.callback.onCampaignLoaded(this.groupName, this.ad, this.requestInfo);
                }
            } else {
                for(BitmapRequest request : assetLoads) {
                    assetCache.requestBitmap(request);
                }
            }
        }

        /**
         * The cache key is the ad id and file name, for example "42_cover.jpg". Without a context,
         * the path stays null, but the load is still added.
         */
        public final void addImageAsset(AdData ad, ImageAsset asset) {
            String coverName = asset.fileName;
            String cacheKey = new StringBuilder().append(ad.adId).append("_").
                              append(coverName).toString();
            String cachePath = null;
            if(getContext() != null) {
                cachePath = new StringBuilder(32).append(AdManager.getInstance(getContext()).
                            cacheDir).append(coverName).toString();
            }

            assetLoads.add(new AssetLoadCallback(this, cacheKey, cachePath, ad));
        }
    }

    /**
     * Receives the result of a CampaignRequest. onCampaignLoaded is called with the group name, ad
     * and request info given to the constructor.
     */
    public interface RequestListener {
        void onCampaignFailed(AdData builtAd, int error);
        void onCampaignLoaded(String groupName, AdData ad, InternalRequestInfo requestInfo);
    }
}
