/*
 * Turns a selected ad slot into download work and decides when to reschedule. buildResult runs a
 * candidate queue through the label-dedup and fill-rate strategies and packs the resulting
 * per-layer queues, the fetch type and the request into an AdPool. dispatchResult then walks those
 * layers, queues asset downloads for the ads it accepts and asks the prefetch scheduler to retry
 * or finish early. Both methods are synchronized on the dispatcher. handler, session and
 * requestFilter are not set by the constructor and must be assigned before these calls;
 * applyConfig supplies the reuse delay and fill-rate bounds.
 */
package app.ad.schedule;

import android.content.Context;
import android.os.Handler;

import com.torrobex.sdk.InternalRequestInfo;

import ad.manager.ConfigProvider;
import ad.manager.EventBus;
import ad.mediation.AdRepository;
import ad.prefetch.AssetPreparer;
import ad.queue.AdData;
import ad.queue.AdMetrics;
import ad.queue.AdPool;
import ad.queue.AdSlot;
import app.advertising.DebugLog;
import app.advertising.AdManager;
import app.asset.Asset;
import app.asset.ImageAsset;
import app.asset.RemoteFileAsset;
import app.asset.VideoAsset;
import app.callback.ActionListenerA;
import app.callback.ActionListenerE;
import app.callback.ActionListenerJ;
import app.ad.sdk.manager.EventJson;
import display.layout.RemoteConfig;
import display.layout.DownloadManager;
import display.layout.DownloadTask;
import display.layout.ServingConfig;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.TreeMap;

public class RequestDispatcher {
    public boolean debug = false;
    /**
     * Receives the EarlierFinishTask posted by dispatchResult; it must be assigned before
     * dispatching.
     */
    public Handler handler = null;
    public ActionListenerE session = null;
    public ActionListenerJ host = null;
    public Context context = null;
    public DownloadManager downloadManager = null;
    public EventBus eventBus = null;
    /**
     * Passed to tryReuseProfile as its ttl argument; applyConfig replaces the default of 100 with
     * the serving config's cover capture offset.
     */
    public long delayMillis = 100;
    /**
     * Lower and upper fill-rate bounds handed to fetchChain.resolveLoop; applyConfig sets them
     * from the global fill-rate weight and the target fill rate.
     */
    public double weightMin = 0.0;
    public double weightMax = 1.0;
    /**
     * Answers isPending for a group and takes requests to schedule; both public methods
     * dereference it without a null check.
     */
    public PrefetchScheduler requestFilter = null;
    public LabelDedupStrategy resolveChain = null;
    public FillRateStrategy fetchChain = null;

    public RequestDispatcher(boolean debugLog, Context context, DownloadManager downloadManager, ActionListenerJ host, EventBus eventBus, LabelDedupStrategy bestResolver, FillRateStrategy dynamicResolver) {
        this.debug = debugLog;
        this.context = context;
        this.host = host;
        this.downloadManager = downloadManager;
        this.eventBus = eventBus;
        this.resolveChain = bestResolver;
        this.fetchChain = dynamicResolver;
    }

    /**
     * Polls every layer queue of the pool until empty, so dispatching the same pool a second time
     * finds no ads. Layers are visited in the map's key order, which is highest key first for maps
     * built by buildResult.
     */
    public void dispatchResult(AdPool aPool) throws IOException {
        synchronized (this) {
            int fetchType = aPool.priority;
            AdSlot group = aPool.queue;
            TreeMap<Integer, PriorityQueue<AdMetrics>> queue_m = aPool.queuesByPriority;
            ActionListenerA adStore = aPool.adStore;
            InternalRequestInfo request = aPool.requestInfo;
            // fetch type 5 is a decision timeout, 0 and 2 are dynamic and preload
            boolean selectTimeout = fetchType == 5;
            boolean shouldSchedule = fetchType == 0 || fetchType == 2;
            String groupName = group.name;
            PriorityQueue<DownloadTask> prepareFetch = new PriorityQueue<>(10, new DownloadTask.DownloadTaskComparator());
            Iterator<Integer> it = queue_m.keySet().iterator();
            while (true) {
                boolean filterFailed = false;
                if (!it.hasNext()) {
                    break;
                }
                Integer mapKey = it.next();
                PriorityQueue<AdMetrics> queue = queue_m.get(mapKey);
                for (AdMetrics m = queue.poll(); m != null; m = queue.poll()) {
                    AdData ad = m.source;
                    boolean skip = false;
                    // An ad is queued on a decision timeout, when the fetch is neither dynamic nor
                    // preload and the group has no pending timer, or whenever the repository
                    // allows prefetching it; skip set to true therefore means the ad is queued.
                    // Example: a preload fetch (type 2) with canPrefetch false is held back.
                    if (selectTimeout || ((!shouldSchedule && !this.requestFilter.isPending(groupName)) || ((AdRepository) this.host).canPrefetch(groupName, ad))) {
                        skip = true;
                    }
                    if (skip) {
                        enqueueDownload(group, m, ad, prepareFetch, adStore);
                    } else {
                        filterFailed = true;
                        if (this.debug) {
                            DebugLog.warn("    [" + groupName + "] skip [" + (-1 != ad.getPlacementIndex() ? ad.getPlacementIndex() : ad.getGroupIndex()) + "] layer[" + m.getDepth() + "]");
                        }
                    }
                }
                // A dynamic or preload layer that held back at least one ad schedules the request,
                // but only while no timer is pending for the group.
                if (shouldSchedule && !this.requestFilter.isPending(groupName) && filterFailed) {
                    if (this.debug) {
                        DebugLog.warn("    [" + groupName + "] layer[" + mapKey + "] should start timer");
                    }
                    this.requestFilter.schedule(request);
                }
            }
            // Accepted downloads go to the download manager as one batch, ordered by the task
            // comparator; an empty batch is not sent.
            if (prepareFetch.size() > 0) {
                this.downloadManager.updateQueue(prepareFetch);
            }
            // A decision timeout only queues downloads and never reaches the follow-up scheduling
            // below.
            if (selectTimeout) {
                return;
            }
            // With no timer pending, more than one unit still resolving for a dynamic or preload
            // fetch schedules the request; with a timer pending and nothing resolving, an
            // EarlierFinishTask is posted to the handler.
            int onGoingSize = ((AdRepository) this.host).countPendingFor(groupName);
            boolean hasFetch2 = this.requestFilter.isPending(groupName);
            if (!hasFetch2) {
                if (onGoingSize > 1 && shouldSchedule) {
                    if (this.debug) {
                        DebugLog.warn("    [" + groupName + "] more than one resolving unit");
                    }
                    this.requestFilter.schedule(request);
                }
            } else if (onGoingSize == 0) {
                this.handler.post(new EarlierFinishTask(this, groupName, request));
            }
        }
    }

    /**
     * Layers are keyed in reverse order, so the highest key comes first. Each candidate goes to
     * one strategy, which returns the next candidate: those with a source ad go to
     * resolveChain.selectNext with attrPools, and those without go to fetchChain.resolveLoop with
     * the session's cache TTL and the fill-rate bounds. The loop ends when a strategy returns null
     * or the group reports no depth left; any candidates still queued then stay in
     * candidateAdList.
     */
    public AdPool buildResult(InternalRequestInfo request, AdSlot group, Set<String> finalIdSet, HashSet<String> hitTags, PriorityQueue<AdMetrics> candidateAdList, ActionListenerA adStore) {
        synchronized (this) {
            int fetchType = request.getFetchType();
            TreeMap<Integer, PriorityQueue<AdMetrics>> attrPools = new TreeMap<>(Collections.reverseOrder());
            if (this.debug) {
                DebugLog.warn(group.toString() + " candidate size[" + candidateAdList.size() + "]");
                DebugLog.warn("    [" + group.name + "] onGoing[" + ((AdRepository) this.host).countPendingFor(group.name) + "] isRunning[" + this.requestFilter.isPending(group.name) + "]");
                DebugLog.warn("    =====================================");
            }
            AdMetrics sample = candidateAdList.poll();
            long ttl = ((ConfigProvider) this.session).getCacheTtl();
            while (sample != null && group.hasDepth()) {
                if (sample.source != null) {
                    sample = this.resolveChain.selectNext(group, sample, candidateAdList, finalIdSet, attrPools, hitTags, adStore);
                } else {
                    sample = this.fetchChain.resolveLoop(request, ttl, group, sample, this.session, this.host, this.weightMin, this.weightMax, candidateAdList, adStore);
                }
            }
            AdPool req = new AdPool();
            // The request's fetch type is stored in priority, and dispatchResult reads it back
            // from there as the fetch type.
            req.priority = fetchType;
            req.queue = group;
            req.requestInfo = request;
            req.queuesByPriority = attrPools;
            req.adStore = adStore;
            return req;
        }
    }

    /**
     * Builds one download task for each remote asset of the ad that can be fetched and adds them
     * to fulfilled; when none is added, the ad is checked against files already on disk instead.
     * adStore, when non-null, must be a PreviewDownloadListener.
     */
    public void enqueueDownload(AdSlot group, final AdMetrics adMetric, AdData adData, PriorityQueue<DownloadTask> fulfilled, final ActionListenerA adStore) throws IOException {
        // The ad weight is scaled by ten and truncated to give the asset count carried in the
        // flags, so a weight of 0.37 gives 3.
        int urlAssetNum = (int) (adData.getWeight() * 10.0f);
        // The first flag is true whenever the slot's expiresAt is not Long.MAX_VALUE; every task
        // for this ad shares this one flags object.
        DownloadManager.NetworkFlags req = new DownloadManager.NetworkFlags(group.expiresAt != Long.MAX_VALUE, group.priority, adMetric.getDepth(), 0, urlAssetNum, 0);
        boolean isAdCached = false;
        final AdData ad = adData;
        final AdSlot target = group;
        if (ad.getAssets() != null) {
            for (Map.Entry<String, Asset> entry : ad.getAssets().entrySet()) {
                Asset asset = entry.getValue();
                if (asset.isRemote() && EventJson.check(this.context, asset) != 4) {
                    boolean isCountedAd = adMetric.isCounted;
                    DownloadTask dtask = null;
                    String urlStrAuth = null;
                    String path = null;
                    String md5 = null;
                    long assetSize = 0;
                    // Image, video and remote-file assets supply URL, file name, checksum and
                    // size; any other type leaves them unset, so no task is made for it.
                    switch (asset.type) {
                        case IMAGE: {
                            ImageAsset image = (ImageAsset) asset;
                            assetSize = image.size;
                            urlStrAuth = image.url;
                            path = image.fileName;
                            md5 = image.md5;
                            break;
                        }
                        case VIDEO: {
                            VideoAsset video = (VideoAsset) asset;
                            assetSize = video.size;
                            urlStrAuth = video.url;
                            path = video.fileName;
                            md5 = video.md5;
                            break;
                        }
                        case REMOTE_FILE: {
                            RemoteFileAsset remoteFile = (RemoteFileAsset) asset;
                            assetSize = remoteFile.size;
                            urlStrAuth = remoteFile.url;
                            path = remoteFile.fileName;
                            md5 = remoteFile.md5;
                            break;
                        }
                        default:
                            break;
                    }
                    // A task needs a URL, a file name and a nonzero size; an asset of size zero
                    // gets no task.
                    if (urlStrAuth != null && path != null && assetSize != 0) {
                        dtask = new DownloadTask();
                        dtask.totalSize = assetSize;
                        dtask.url = urlStrAuth;
                        dtask.filePath = AdManager.getInstance(this.context).cacheDir + path;
                        dtask.key = adData.category;
                        dtask.md5 = md5;
                        dtask.createdTime = System.currentTimeMillis();
                        dtask.creative = adData;
                        dtask.counted = isCountedAd;
                        dtask.adUnitId = target.name;
                        // The completion listener carries the store, the ad and the target slot.
                        dtask.listener = new ResolveCompletionListener(this, adStore, adData, target);
                    }
                    if (dtask != null) {
                        dtask.flags = req;
                        fulfilled.add(dtask);
                        // isAdCached becomes true as soon as any task is queued, so a single
                        // downloadable asset is enough to skip the on-disk reuse path below.
                        isAdCached = true;
                    }
                }
            }
        }
        String groupName = target.name;
        // When no download was queued, the ad must be usable from what is already on disk. The reuse
        // sets profileReady; a failed one logs the ad as abandoned.
        if (!isAdCached) {
            boolean isProfileReadyNow = tryReuseProfile(ad, this.delayMillis);
            adData.profileReady = isProfileReadyNow;
            if (!isProfileReadyNow) {
                if (adStore != null) {
                    ((PreviewDownloadListener) adStore).logAbandoned(adMetric, "is post processing error");
                }
            }
            // A profile made ready from what is on disk gets its preview callback.
            if (adData.profileReady && adStore != null) {
                if (this.debug) {
                    DebugLog.warn("    [" + groupName + "][" + (-1 != ad.getPlacementIndex() ? ad.getPlacementIndex() : ad.getGroupIndex()) + "] profile ready reused[" + isProfileReadyNow + "] owner " + ad.getOwner() + " " + Arrays.toString(ad.getTags()));
                }
                ((PreviewDownloadListener) adStore).onPreviewReady(ad, isProfileReadyNow, groupName);
            }
        } else if (this.debug) {
            DebugLog.warn("    [" + groupName + "][" + (-1 != ad.getPlacementIndex() ? ad.getPlacementIndex() : ad.getGroupIndex()) + "] add to download queue");
        }
        // The metric is logged as consumed whether the ad was queued, reused or abandoned.
        if (adStore != null) {
            ((PreviewDownloadListener) adStore).logConsumed(adMetric);
        }
    }

    /**
     * A null settings object changes nothing. The reuse delay changes only when a serving config
     * is present, while both fill-rate bounds are replaced whenever settings is non-null.
     */
    public void applyConfig(RemoteConfig settings) {
        if (settings != null) {
            ServingConfig config = settings.adServingConfig;
            if (config != null) {
                this.delayMillis = config.coverCaptureOffset;
            }
            this.weightMin = settings.globalFillRateWeight;
            this.weightMax = settings.targetFillRate;
        }
    }

    /**
     * Returns false without calling the preparer when the ad or its URL is null. Only a successful
     * prepare with all the ad's files on disk makes the campaign READY (a download finishing while
     * others of the ad are queued does not).
     */
    public boolean tryReuseProfile(AdData adData, long ttl) throws IOException {
        if (adData == null) {
            return false;
        }
        // prepareAssets receives the dispatcher's delay as its ttl, and its result is returned
        // even when the READY update below is skipped.
        boolean valid = AssetPreparer.prepareAssets(this.context, adData, ttl);
        if (valid && ResolveStrategy.canResolve(this.context, adData.getAssets())) {
            ((AdRepository) this.host).setUnitState(adData.campaignId, AdData.CampaignStatus.READY.ordinal());
        }
        return valid;
    }
}
