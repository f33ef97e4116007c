/*
 * Builds background ad prefetch requests for placement groups and hands each non-empty result to a
 * dispatcher. fetchPlacements, fetchLcPlacements and reschedule take the instance lock and call
 * isFetchBlocked first. They then stamp request info with the cache TTL and a fetch type, and
 * reach fetchGroup either through startFetch or directly. fetchGroup filters repository profiles
 * and units into a PriorityQueue ordered by ResolveOrderComparator, then calls
 * mProcessor.buildResult and dispatchResult. reloadConfig must run before fetches can pass,
 * because it fills mNeedServing, mNeedAssetReady, mPrefetchConfig and the allow types; shutdown
 * blocks every later fetch.
 */
package app.ad.schedule;

import app.callback.ActionListenerB;

import ad.manager.AdManager;
import android.content.Context;

import com.torrobex.sdk.InternalRequestInfo;

import display.layout.DownloadManager;
import display.layout.DownloadTask;
import display.layout.PrefetchConfig;
import display.layout.RemoteConfig;
import ad.manager.ConfigProvider;
import analytics.events.EventReporter;
import display.layout.manager.RequestManager;
import ad.manager.DownloadQueue;
import ad.manager.EventBus;
import ad.manager.RequestState;
import app.ad.core.manager.filter.DeliveryRules;
import ad.queue.AdData;
import ad.queue.AdLock;
import ad.queue.AdMetrics;
import ad.queue.AdPool;
import ad.queue.AdSlot;
import app.asset.Asset;
import ad.mediation.AdRepository;
import d.k.d.loader.config.AdPlaybackStats;
import app.advertising.ConstraintChecker;
import app.advertising.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * Schedules background prefetch for ad placements and groups.
 * Selects the groups to fetch, collects candidate profiles and units into a
 * priority queue and hands the result to the {@link RequestDispatcher}.
 */
public class PrefetchScheduler2 {

    /**
     * Consulted by isFetchBlocked for the shouldBlock decision, and by updateAllowTypes and the
     * unit stage for the allowed asset types.
     */
    public ConstraintChecker mShouldPerformPrefetch = null;
    public DownloadManager mDownloadMgr = null;
    /**
     * When non-null, fetchGroup adds its creativeKey to the pending keys and registers its ad id
     * under the current slot before any candidate is filtered.
     */
    public AdData mDownloadingProfile = null;
    public GroupSelector mGroupSelect = null;
    public ConfigProvider mConfigProvider = null;
    /** Set once the scheduler has been shut down. */
    public boolean mShutDown = false;
    /**
     * Cached result of updateAllowTypes. Outside debug mode, a null or empty list makes
     * isFetchBlocked return true, and the profile stage passes it to isFiltered.
     */
    public List<Asset.AssetType> mLastAllowTypes = null;
    /**
     * Set by reloadConfig from the remote config; isFetchBlocked requires it to be true.
     */
    public boolean mNeedAssetReady = false;
    public boolean mNeedDebugLog = false;
    /**
     * Set by reloadConfig from adServingConfig.enabled, or false when no config is available;
     * isFetchBlocked requires it to be true.
     */
    public boolean mNeedServing = false;
    public Context mContext = null;
    public AdRepository mAdRepository = null;
    public ActionListenerB cacheStore = null;
    /**
     * Required non-null by isFetchBlocked; reloadConfig copies the prefetch decisionTime into its
     * delayMillis.
     */
    public PrefetchScheduler mAdDataTracker = null;
    public EventBus mEventBus = null;
    public PrefetchConfig mPrefetchConfig = null;
    public EventReporter mReporter = null;
    public app.advertising.AdManager mAssetPersister = null;
    public RequestState mRequestState = null;
    /**
     * shutdown and refresh only set its cancelled flag; neither method replaces or clears the
     * reference.
     */
    public DownloadTask mDownloadingTask = null;
    /**
     * Receives the filled priority queue from fetchGroup through buildResult and dispatchResult,
     * and gets each new config in reloadConfig.
     */
    public RequestDispatcher mProcessor = null;
    /** The log of finished creative downloads (PreviewDownloadListener reports to it). */
    public DownloadQueue eventLog = null;

    /**
     * Stamps each request as fetch type 0 and sets both now and lookahead to the cache TTL, so the
     * profile date window collapses to one instant. The whole loop runs under the instance lock,
     * so reschedule and reloadConfig cannot interleave with it.
     */
    public void fetchPlacements(InternalRequestInfo[] internalRequestInfoArr) throws IOException {
        synchronized (this) {
            // isFetchBlocked is evaluated before the null check, so a blocked state still pauses
            // mDownloadMgr when the array is null.
            if (isFetchBlocked() || internalRequestInfoArr == null) {
                return;
            }
            long cacheTtl = this.mConfigProvider.getCacheTtl();
            for (InternalRequestInfo internalRequestInfo : internalRequestInfoArr) {
                internalRequestInfo.setNow(cacheTtl);
                internalRequestInfo.setLookahead(cacheTtl);
                internalRequestInfo.setFetchName(this.mGroupSelect.describeFetchType(0));
                // startFetch copies this added time into the slot's expiresAt, so every slot
                // fetched from here gets Long.MIN_VALUE.
                internalRequestInfo.setAddedTime(Long.MIN_VALUE);
                internalRequestInfo.setFetchType(0);
                startFetch(internalRequestInfo);
            }
        }
    }

    /**
     * Same stamping as fetchPlacements but with fetch type 2, which also brings units into
     * fetchGroup. The argument must be non-null, because setNow is called on it without a check.
     */
    public void fetchLcPlacements(InternalRequestInfo internalRequestInfo) throws IOException {
        synchronized (this) {
            if (isFetchBlocked()) {
                return;
            }
            long cacheTtl = this.mConfigProvider.getCacheTtl();
            internalRequestInfo.setNow(cacheTtl);
            internalRequestInfo.setLookahead(cacheTtl);
            internalRequestInfo.setFetchName(this.mGroupSelect.describeFetchType(2));
            internalRequestInfo.setAddedTime(Long.MIN_VALUE);
            internalRequestInfo.setFetchType(2);
            startFetch(internalRequestInfo);
        }
    }

    /**
     * Recomputes the allow types only when the checker, prefetch config and config provider are
     * all present; otherwise the previous list is kept unchanged.
     */
    public void updateAllowTypes() {
        if (!(this.mShouldPerformPrefetch == null || this.mPrefetchConfig == null || this.mConfigProvider == null)) {
            this.mLastAllowTypes = this.mShouldPerformPrefetch.getAllowTypes(this.mPrefetchConfig, this.mConfigProvider.owner.pending);
        }
    }

    /**
     * Two stages. First comes a sanity check that every collaborator is set, the scheduler is not
     * shut down, and serving and asset readiness are enabled. Then come the fetch constraints.
     * Only a constraint failure pauses mDownloadMgr; a sanity failure returns true without
     * touching it, since it may be null.
     */
    public boolean isFetchBlocked() {
        if (!this.mShutDown && this.mNeedServing && this.mNeedAssetReady && this.mDownloadMgr != null && this.mRequestState != null && this.mPrefetchConfig != null && this.mContext != null && this.mShouldPerformPrefetch != null && this.mConfigProvider != null && this.mGroupSelect != null && this.mProcessor != null && this.mAdRepository != null && this.mAdDataTracker != null && this.mEventBus != null) {
            boolean blocked = false;
            // A retryCount equal to STATE_NONE counts as blocked on its own, before any checker is
            // consulted.
            if (this.mRequestState.retryCount != RequestState.STATE_NONE) {
                // Debug mode bypasses both shouldBlock and the empty-allow-types rule, so in debug
                // mode only the sanity check and retryCount can block.
                if (!this.mConfigProvider.isDebugMode() && this.mShouldPerformPrefetch.shouldBlock(this.mConfigProvider.owner.status, this.mConfigProvider.owner.pending, this.mContext, this.mPrefetchConfig)) {
                    blocked = true;
                }
                if (!blocked && !this.mConfigProvider.isDebugMode() && (this.mLastAllowTypes == null || this.mLastAllowTypes.size() == 0)) {
                    blocked = true;
                }
            } else {
                blocked = true;
            }
            if (!blocked) {
                return false;
            }
            // Pausing here stops background downloads whenever a constraint fails, until
            // startFetch or reschedule resumes the manager.
            this.mDownloadMgr.pause();
            if (this.mNeedDebugLog) {
                DebugLog.warn(toString() + " fetch constraints not pass");
            }
            return true;
        }
        if (this.mNeedDebugLog) {
            DebugLog.warn(toString() + " sanity check not pass");
        }
        return true;
    }

    /**
     * Setting mShutDown makes isFetchBlocked return true from now on, so no later fetch runs.
     */
    public synchronized void shutdown() {
        this.mShutDown = true;
        // The in-flight task is only flagged as cancelled, while clearTasks drops the tasks still
        // queued in the download manager.
        if (this.mDownloadingTask != null) {
            this.mDownloadingTask.cancelled = true;
        }
        if (this.mDownloadMgr != null) {
            this.mDownloadMgr.clearTasks();
        }
        if (this.mNeedDebugLog) {
            DebugLog.warn(this + " shut down");
        }
    }

    /**
     * The shutdown, serving and asset brackets print the raw flags. Every other bracket prints
     * true when its dependency is missing, and allowTypes prints true when the list is null or
     * empty. For example, ctx[true] means mContext is null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("shutdown[").append(this.mShutDown)
                .append("]serving[").append(this.mNeedServing)
                .append("]asset[").append(this.mNeedAssetReady)
                .append("]download[").append(this.mDownloadMgr == null || this.mRequestState == null)
                .append("]ctx[").append(this.mContext == null)
                .append("]DtPvid[").append(this.mConfigProvider == null)
                .append("]sect[").append(this.mGroupSelect == null)
                .append("]repo[").append(this.mAdRepository == null)
                .append("]dt[").append(this.mAdDataTracker == null)
                .append("]mc[").append(this.mEventBus == null)
                .append("]consume[").append(this.mProcessor == null)
                .append("]allowTypes[").append(this.mLastAllowTypes == null || this.mLastAllowTypes.size() == 0)
                .append("]prefetch[").append(this.mPrefetchConfig == null)
                .append("]");
        return builder.toString();
    }

    /**
     * Re-reads the allow types and cancels the current download. Queued tasks are left in place
     * and no new fetch is started here.
     */
    public synchronized void refresh() {
        updateAllowTypes();
        if (this.mDownloadingTask != null) {
            this.mDownloadingTask.cancelled = true;
        }
    }

    /**
     * Not synchronized and does not call isFetchBlocked; both callers hold the lock and run that
     * check first. The group is validated through the placement group name, but the log line
     * prints the group name.
     */
    public void startFetch(InternalRequestInfo internalRequestInfo) throws IOException {
        String placementGroupName = internalRequestInfo.getPlacementGroupName();
        String fetchName = internalRequestInfo.getFetchName();
        String placement = internalRequestInfo.getPlacement();
        String groupName = internalRequestInfo.getGroupName();
        int fetchType = internalRequestInfo.getFetchType();
        if (this.mConfigProvider.owner.remoteConfig.getGroup(placementGroupName) == null) {
            if (this.mNeedDebugLog) {
                DebugLog.warn("invalid placement group[" + groupName + "] to " + fetchName);
            }
            return;
        }
        if (this.mNeedDebugLog) {
            StringBuilder append = new StringBuilder().append("start to ").append(fetchName).append(" [").append(groupName);
            DebugLog.warn(append.append("] [").append(placement).append("]").toString());
        }
        // The manager is resumed before group selection, so the early returns below still leave
        // downloads resumed.
        this.mDownloadMgr.resume();
        HashMap<Integer, HashSet<String>> groupsById = new HashMap<>();
        HashSet<String> hitTags = new HashSet<>();
        // The selector receives the requested group name, a snapshot of the current groups and the
        // fetch type; an empty result ends the fetch.
        LinkedHashMap<String, AdSlot> slots = this.mGroupSelect.selectGroups(groupName, ((RequestManager) this.mConfigProvider.owner.itemStore).snapshotGroups(), fetchType);
        if (slots.size() == 0) {
            if (this.mNeedDebugLog) {
                DebugLog.warn(new StringBuilder().append("no need to process ").append(fetchName).toString());
            }
            return;
        }
        // Only the slot keyed by the request's group name is fetched; any other slots in the
        // selection are ignored.
        AdSlot adSlot = slots.get(groupName);
        if (adSlot == null) {
            if (this.mNeedDebugLog) {
                DebugLog.warn(new StringBuilder().append("no group name ").append(groupName).toString());
            }
            return;
        }
        adSlot.expiresAt = internalRequestInfo.getAddedTime();
        adSlot.category = placement;
        // Each call starts with empty group and tag collections and a new queue. The 5 is only the
        // initial capacity of the PriorityQueue, which grows as candidates are added.
        fetchGroup(internalRequestInfo, adSlot, groupsById, hitTags, new PriorityQueue<AdMetrics>(5, new ResolveOrderComparator()));
    }

    /**
     * Refreshes the repository, then selects fetch type 1 groups. When predictive prefetch is
     * enabled, it instead fetches the fetch type 3 groups, and the type 1 pool is only counted in
     * the log line.
     */
    public void reschedule(EventBus.Event event) throws IOException {
        synchronized (this) {
            if (isFetchBlocked()) {
                return;
            }
            this.mAdRepository.refresh();
            boolean disablePredictive = this.mPrefetchConfig.disablePredictivePrefetch;
            long cacheTtl = this.mConfigProvider.getCacheTtl();
            HashMap<Integer, HashSet<String>> groupsById = new HashMap<>();
            HashSet<String> hitTags = new HashSet<>();
            ArrayList<AdSlot> snapshotGroups = ((RequestManager) this.mConfigProvider.owner.itemStore).snapshotGroups();
            LinkedHashMap<String, AdSlot> pool = this.mGroupSelect.selectGroups(null, snapshotGroups, 1);
            if (this.mNeedDebugLog) {
                StringBuilder builder = new StringBuilder().append("start to reschedule [").append(event.toString());
                builder.append("], pool size[").append(pool.size()).append("], isDisablePredictivePrefetch[");
                DebugLog.warn(builder.append(disablePredictive).append("]").toString());
            }
            if (!disablePredictive) {
                LinkedHashMap<String, AdSlot> predictivePool = this.mGroupSelect.selectGroups(null, snapshotGroups, 3);
                if (predictivePool.size() > 0) {
                    // Queued tasks are cleared and downloads resumed only when the chosen pool is
                    // non-empty; an empty pool leaves existing tasks untouched.
                    this.mDownloadMgr.clearTasks();
                    this.mDownloadMgr.resume();
                    // The lookahead extends past the cache TTL by the forecast window. For
                    // example, with cacheTtl 1000 and forecastWindow 500, now is 1000 and
                    // lookahead is 1500. A profile starting at 1200 and ending at 2000 then passes
                    // the date check and is marked isForecast, because its start is after now.
                    long lookahead = cacheTtl + this.mPrefetchConfig.forecastWindow;
                    for (Map.Entry<String, AdSlot> entry : predictivePool.entrySet()) {
                        // Predictive slots each get their own group map but share hitTags. In the
                        // type 1 branch below, both collections are shared across all slots.
                        HashMap<Integer, HashSet<String>> ownGroupsById = new HashMap<>();
                        AdSlot adSlot = entry.getValue();
                        // The predictive request is built from the provider's placement ids,
                        // whereas the type 1 request uses the slot's own tags.
                        InternalRequestInfo internalRequestInfo = new InternalRequestInfo(null, this.mConfigProvider.getPlacementIds(), null);
                        internalRequestInfo.setFetchType(3);
                        internalRequestInfo.setNow(cacheTtl);
                        internalRequestInfo.setLookahead(lookahead);
                        internalRequestInfo.setPlacementGroupName(adSlot.campaign);
                        internalRequestInfo.setGroupName(adSlot.name);
                        fetchGroup(internalRequestInfo, adSlot, ownGroupsById, hitTags, new PriorityQueue<AdMetrics>(5, new ResolveOrderComparator()));
                    }
                }
            } else if (pool.size() > 0) {
                this.mDownloadMgr.clearTasks();
                this.mDownloadMgr.resume();
                for (Map.Entry<String, AdSlot> entry : pool.entrySet()) {
                    AdSlot adSlot = entry.getValue();
                    InternalRequestInfo internalRequestInfo = new InternalRequestInfo(null, adSlot.tags, null);
                    internalRequestInfo.setFetchType(1);
                    internalRequestInfo.setNow(cacheTtl);
                    internalRequestInfo.setLookahead(cacheTtl);
                    internalRequestInfo.setPlacementGroupName(adSlot.campaign);
                    internalRequestInfo.setGroupName(adSlot.name);
                    fetchGroup(internalRequestInfo, adSlot, groupsById, hitTags, new PriorityQueue<AdMetrics>(5, new ResolveOrderComparator()));
                }
            }
        }
    }

    /**
     * Adds profiles and then, for some fetch types, units to the queue after a chain of filters,
     * and dispatches the queue only when it is non-empty. Fetch types 0, 2 and 3 add units; type 1
     * adds profiles only. Types 4 and 5 also add profiles only, and any other type logs an error.
     */
    public void fetchGroup(InternalRequestInfo internalRequestInfo, AdSlot adSlot, HashMap<Integer, HashSet<String>> groupsById, HashSet<String> hitTags, PriorityQueue<AdMetrics> priorityQueue) throws IOException {
        int fetchType = internalRequestInfo.getFetchType();
        boolean fetchUnits;
        if (fetchType == 0) {
            fetchUnits = true;
        } else if (fetchType == 1) {
            fetchUnits = false;
        } else if (fetchType == 2 || fetchType == 3) {
            fetchUnits = true;
        } else {
            if (fetchType != 4 && fetchType != 5 && this.mNeedDebugLog) {
                DebugLog.error("invalid select group type");
            }
            fetchUnits = false;
        }
        // The pending keys are read before taking the lock, then extended with the creative
        // currently downloading, so buildResult receives both.
        Set<String> pendingKeys = this.mDownloadMgr.getPendingKeys();
        synchronized (this) {
            if (this.mDownloadingProfile != null) {
                pendingKeys.add(this.mDownloadingProfile.creativeKey);
                int adId = this.mDownloadingProfile.getAdId();
                this.mGroupSelect.addToGroup(groupsById, adId, adSlot.name);
            }
        }

        // Candidate profiles
        GroupSelector groupSelect = this.mGroupSelect;
        ConstraintChecker checker = this.mShouldPerformPrefetch;
        List<Asset.AssetType> allowTypes = this.mLastAllowTypes;
        // The profile stage needs all these values non-null; otherwise it logs invalid arguments
        // and moves on to the unit stage.
        if (adSlot != null && groupsById != null && checker != null && allowTypes != null && priorityQueue != null) {
            // Profiles are matched against tags collected from the request, while units below use
            // the request's tag list instead.
            HashSet<String> tags = groupSelect.collectTags(internalRequestInfo);
            List<AdData> profiles = ((AdRepository) groupSelect.host).adList;
            long now = internalRequestInfo.getNow();
            if (profiles != null && profiles.size() != 0) {
                if (((ConfigProvider) groupSelect.session).isDebugMode()) {
                    // debug mode always fetches the first profile
                    adSlot.fetchMode = 1;
                    // No filter, date window, lock or group registration is applied to this
                    // profile, and isForecast keeps its default.
                    AdData profile = profiles.get(0);
                    AdMetrics metrics = new AdMetrics(profile);
                    metrics.slot = adSlot;
                    metrics.ratio = profile.getScore();
                    priorityQueue.add(metrics);
                    if (groupSelect.debug) {
                        DebugLog.warn("    [" + adSlot.name + "][" + profile.getRefAdId() + "] profile added");
                    }
                } else {
                    for (AdData profile : profiles) {
                        // The reference id is preferred when it is not -1; displayId is used only
                        // in log lines.
                        int displayId = profile.getRefAdId() != -1 ? profile.getRefAdId() : profile.getAdId();
                        long lookahead = internalRequestInfo.getLookahead();
                        boolean selected = false;
                        // Disabled profiles, and profiles that do not list the slot's campaign
                        // among their placement groups, are skipped without any log.
                        if (profile.enabled) {
                            String placementGroupName = adSlot.campaign;
                            boolean inGroup = false;
                            for (String groupName : profile.getPlacementGroups()) {
                                if (groupName.equals(placementGroupName)) {
                                    inGroup = true;
                                    break;
                                }
                            }
                            if (inGroup) {
                                if (profile.getStatus() == AdData.CampaignStatus.MARK_DELETED) {
                                    if (groupSelect.debug) {
                                        DebugLog.warn("    [" + adSlot.name + "][" + displayId + "] profile deleted");
                                    }
                                } else if (profile.getStatus() == AdData.CampaignStatus.NEED_CREATIVE && profile.isFetchStopped()) {
                                    // A profile whose creative fetch is stopped is not queued, but
                                    // it is still registered under this slot when it has a valid
                                    // index. The unit stage later reads the same group map.
                                    if (groupSelect.hasValidIndex(profile)) {
                                        groupSelect.addToGroup(groupsById, profile.getAdId(), adSlot.name);
                                    }
                                    if (groupSelect.debug) {
                                        DebugLog.warn("    [" + adSlot.name + "][" + displayId + "] profile stop fetch");
                                    }
                                } else if (((ConfigProvider) groupSelect.session).owner.status == 1 && checker.isFiltered(allowTypes, profile.getAssets())) {
                                    if (groupSelect.debug) {
                                        DebugLog.warn("    [" + adSlot.name + "][" + displayId + "] profile foreground filtered");
                                    }
                                } else if (!DeliveryRules.matchTags(profile.tagFilter, tags)) {
                                    if (groupSelect.debug) {
                                        DebugLog.warn("    [" + adSlot.name + "][" + displayId + "] profile tag not matched");
                                    }
                                } else if (profile.getStartTime() <= lookahead && profile.getEndTime() >= now) {
                                    // A guard time of 0 is passed when the ad id is set; when the
                                    // ad id is -1, the placement group's guard time from the app
                                    // config is used.
                                    if (DeliveryRules.isUndeliverable(profile, now, profile.getAdId() != -1 ? 0L : groupSelect.appConfig.getPlacementGroupGuardTime(placementGroupName), ((ConfigProvider) groupSelect.session).owner.remoteConfig.getServingPolicy(), true, groupSelect.selector, ((ConfigProvider) groupSelect.session).owner.pending)) {
                                        if (groupSelect.debug) {
                                            DebugLog.warn("    [" + adSlot.name + "][" + displayId + "] profile not deliverable");
                                        }
                                    } else if (fetchType != 3 && !DeliveryRules.isInTimeSlot(profile, now)) {
                                        if (groupSelect.debug) {
                                            DebugLog.warn("    [" + adSlot.name + "][" + displayId + "] profile not in time slot");
                                        }
                                    } else if (!groupSelect.hasValidIndex(profile)) {
                                        // Profiles without a valid index are selected without any
                                        // lock check and without registration in the group map.
                                        selected = true;
                                    } else {
                                        // a profile locked by another group stays with it until the lock expires
                                        String slotName = adSlot.name;
                                        long currentTime = ((ConfigProvider) groupSelect.session).owner.remoteConfig.timeSource.getAdjustedTime();
                                        AdLock owner = profile.getOwner();
                                        boolean locked;
                                        // A lock from another group blocks until the adjusted time
                                        // reaches its expiry. With owner.lock at 5000, a time of
                                        // 4999 keeps the profile locked, while 5000 clears
                                        // profile.owner and lets this slot take the profile.
                                        if (owner != null && !owner.group.equals(slotName)) {
                                            if (currentTime < owner.lock) {
                                                locked = true;
                                            } else {
                                                if (groupSelect.debug) {
                                                    DebugLog.warn("    [" + slotName + "][" + profile.getAdId() + "] is unlocked from [" + profile.getOwner().toString() + "]");
                                                }
                                                profile.owner = null;
                                                locked = false;
                                            }
                                        } else {
                                            locked = false;
                                        }
                                        if (!locked) {
                                            // Registering the profile under this slot name lets
                                            // later candidates and buildResult see which groups
                                            // already use it.
                                            groupSelect.addToGroup(groupsById, profile.getAdId(), adSlot.name);
                                            selected = true;
                                        } else if (groupSelect.debug) {
                                            DebugLog.warn("    [" + adSlot.name + "][" + displayId + "] has other owner " + profile.getOwner());
                                        }
                                    }
                                } else if (groupSelect.debug) {
                                    DebugLog.warn("    [" + adSlot.name + "][" + displayId + "] profile not in valid date");
                                }
                            }
                        }
                        if (selected) {
                            // Only fetch types 1 and 3 lock a selected indexed profile to this
                            // slot. The new lock replaces any existing owner and expires at the
                            // time the repository gives for the slot name.
                            if (groupSelect.hasValidIndex(profile) && (fetchType == 3 || fetchType == 1)) {
                                AdLock lock = new AdLock();
                                String groupName = lock.group = adSlot.name;
                                lock.lock = ((AdRepository) groupSelect.host).getLockExpireTime(groupName);
                                profile.owner = lock;
                            }
                            AdMetrics metrics = new AdMetrics(profile);
                            metrics.slot = adSlot;
                            // The metric counts as a forecast when the profile starts after now or
                            // falls outside its current time slot.
                            metrics.isForecast = profile.getStartTime() > now || !DeliveryRules.isInTimeSlot(profile, now);
                            // Profiles are ranked by their own score, while units use weight times
                            // fill rate; the comparator decides the final order.
                            metrics.ratio = profile.getScore();
                            priorityQueue.add(metrics);
                            if (groupSelect.debug) {
                                String ownerText = "";
                                if (profile.getOwner() != null) {
                                    ownerText = " owner " + profile.getOwner().toString();
                                }
                                DebugLog.warn("    [" + adSlot.name + "][" + displayId + "] profile added" + (metrics.isForecast ? " isForecast" : "") + ownerText);
                            }
                        }
                    }
                }
            } else if (groupSelect.debug) {
                DebugLog.warn("    [" + adSlot.name + "] no profile to fetch");
            }
        } else if (groupSelect.debug) {
            DebugLog.warn("    invalid arguments");
        }

        // Candidate units
        if (fetchUnits) {
            GroupSelector unitSelect = this.mGroupSelect;
            PrefetchConfig prefetchConfig = this.mPrefetchConfig;
            ConstraintChecker unitChecker = this.mShouldPerformPrefetch;
            if (adSlot != null && groupsById != null && unitChecker != null && prefetchConfig != null && priorityQueue != null) {
                // In debug mode the unit stage is skipped entirely, matching the single-profile
                // debug path above.
                if (!((ConfigProvider) unitSelect.session).isDebugMode()) {
                    String slotName = adSlot.name;
                    List<AdPlaybackStats> units = ((AdRepository) unitSelect.host).getUnits();
                    if (units != null && units.size() != 0) {
                        for (AdPlaybackStats unit : units) {
                            String groupName = internalRequestInfo.getGroupName();
                            long now = internalRequestInfo.getNow();
                            int unitId = unit.unitId;
                            String placementGroupName = internalRequestInfo.getPlacementGroupName();
                            boolean inGroup = false;
                            for (String name : unit.placementGroups) {
                                if (name.equals(placementGroupName)) {
                                    inGroup = true;
                                    break;
                                }
                            }
                            boolean selected = false;
                            // For units the order of checks is: validity, use by this group,
                            // dynamic VAST resolution, foreground assets, wake-up time, tags,
                            // frequency cap, guard time and finally fill rate.
                            if (inGroup) {
                                if (((AdRepository) unitSelect.host).isInvalidUnit(unitId)) {
                                    if (unitSelect.debug) {
                                        DebugLog.warn("    [" + groupName + "][" + unitId + "] unit is invalid");
                                    }
                                } else if (groupsById.containsKey(unitId) && groupsById.get(unitId).contains(groupName)) {
                                    if (unitSelect.debug) {
                                        DebugLog.warn("    [" + groupName + "][" + unitId + "] unit is used by " + String.valueOf(groupsById.get(Integer.valueOf(unitId))));
                                    }
                                } else {
                                    // ids above 100000000 are dynamic VAST units, resolved once their profile is queued
                                    boolean resolved = false;
                                    // For example, unit 100000042 maps to ad id 42. If any metric
                                    // already in the queue has ad id 42, the unit counts as
                                    // resolved and is not added.
                                    if (unit.unitId > 100000000) {
                                        int adId = unitId - 100000000;
                                        Iterator<AdMetrics> iterator = priorityQueue.iterator();
                                        while (iterator.hasNext()) {
                                            if (iterator.next().getAdId() != adId) {
                                                continue;
                                            }
                                            if (unitSelect.debug) {
                                                DebugLog.warn("    [" + groupName + "][" + unitId + "] vast dynamic unit is resolved");
                                            }
                                            resolved = true;
                                            break;
                                        }
                                    }
                                    if (!resolved) {
                                        // The foreground filter calls getAllowTypes again here
                                        // rather than reading mLastAllowTypes.
                                        if (((ConfigProvider) unitSelect.session).owner.status == 1 && ConstraintChecker.isBlocked(unit.assetTypes, unitChecker.getAllowTypes(prefetchConfig, ((ConfigProvider) unitSelect.session).owner.pending))) {
                                            if (unitSelect.debug) {
                                                DebugLog.warn("    [" + groupName + "][" + unitId + "] unit asset filter to fetch");
                                            }
                                        } else {
                                            // The unit waits while its wake-up time has not
                                            // passed. With wakeUpTime 1200 and now 1000 the wait
                                            // is 200, and even a wait of 0 skips it; only a
                                            // negative difference continues.
                                            long waitTime = unit.wakeUpTime - now;
                                            if (waitTime >= 0L) {
                                                if (unitSelect.debug) {
                                                    DebugLog.warn("    [" + groupName + "][" + unitId + "] unit waiting get up for [" + waitTime + "]");
                                                }
                                            } else {
                                                // A null or empty tag list leaves this set empty,
                                                // and matchTags then decides against the unit's tag
                                                // filter with no tags.
                                                HashSet<String> unitTags = new HashSet<>();
                                                List<String> tagList = internalRequestInfo.getTagList();
                                                if (tagList != null && tagList.size() > 0) {
                                                    unitTags.addAll(tagList);
                                                }
                                                if (!DeliveryRules.matchTags(unit.tagFilter, unitTags)) {
                                                    if (unitSelect.debug) {
                                                        DebugLog.warn("    [" + groupName + "][" + unitId + "] unit tag not matched");
                                                    }
                                                } else if (DeliveryRules.isCapped(unit.frequencyCap, now, unitSelect.selector)) {
                                                    if (unitSelect.debug) {
                                                        DebugLog.warn("    [" + groupName + "][" + unitId + "] unit is in freq cap");
                                                    }
                                                } else {
                                                    String guardKey = ((AdRepository) unitSelect.host).getGuardKey(groupName, unit.unitId);
                                                    // An exempt guard key skips the guard-time check,
                                                    // even if the unit is still within its guard time.
                                                    if (!((AdRepository) unitSelect.host).isGuardExempt(guardKey) && ((AdRepository) unitSelect.host).isInGuardTime(guardKey, unit.guardTime)) {
                                                        if (unitSelect.debug) {
                                                            DebugLog.warn("    [" + groupName + "][" + unitId + "] unit in guard time ");
                                                        }
                                                    } else {
                                                        double fillRate = ((AdRepository) unitSelect.host).getFillRate(unitSelect.weight, unit, ((ConfigProvider) unitSelect.session).getSamplingRate());
                                                        // The unit passes when the fill rate is not below
                                                        // the minimum. With a minimum of 0.2, a rate of 0.2
                                                        // passes and 0.1 fails; a NaN rate also passes,
                                                        // because the comparison is false.
                                                        if (!(fillRate < ((ConfigProvider) unitSelect.session).getMinRate())) {
                                                            selected = true;
                                                        } else if (unitSelect.debug) {
                                                            DebugLog.warn("    [" + groupName + "][" + unitId + "] unit fillRate[" + fillRate + "] < min[" + ((ConfigProvider) unitSelect.session).getMinRate() + "]");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (selected) {
                                AdMetrics metrics = new AdMetrics(unit, ((ConfigProvider) unitSelect.session).getSamplingRate());
                                metrics.slot = adSlot;
                                // The fill rate is computed again for the ratio. For example,
                                // weight 2 and fill rate 0.3 give a ratio of 0.6.
                                metrics.ratio = unit.weight * ((AdRepository) unitSelect.host).getFillRate(unitSelect.weight, unit, ((ConfigProvider) unitSelect.session).getSamplingRate());
                                priorityQueue.add(metrics);
                                if (unitSelect.debug) {
                                    DebugLog.warn("    [" + adSlot.name + "][" + unit.unitId + "] unit added");
                                }
                            }
                        }
                    } else if (unitSelect.debug) {
                        DebugLog.warn("    [" + slotName + "] no units for fetch");
                    }
                }
            } else if (unitSelect.debug) {
                DebugLog.warn("    invalid arguments");
            }
        }

        // buildResult receives the pending keys, the tags shared across slots and a
        // PreviewDownloadListener bound to this scheduler; an empty queue only logs.
        if (priorityQueue.size() > 0) {
            AdPool buildResult = this.mProcessor.buildResult(internalRequestInfo, adSlot, pendingKeys, hitTags, priorityQueue, new PreviewDownloadListener(this));
            this.mProcessor.dispatchResult(buildResult);
            return;
        }
        if (this.mNeedDebugLog) {
            DebugLog.warn(new StringBuilder().append("    [").append(adSlot.name).append("] no candidate to fetch").toString());
        }
    }

    /**
     * Runs under the lock so that fetches never see a partly applied config. A null config turns
     * serving off and clears mPrefetchConfig, which makes isFetchBlocked return true until a
     * config arrives.
     */
    public void reloadConfig() {
        synchronized (this) {
            this.mNeedAssetReady = this.mConfigProvider.owner.remoteConfig.isNeedAssetReady();
            RemoteConfig config = this.mConfigProvider.getConfig();
            if (config == null) {
                this.mNeedServing = false;
                this.mPrefetchConfig = null;
            } else {
                this.mNeedServing = config.adServingConfig.enabled;
                this.mPrefetchConfig = config.prefetchConfig;
                GroupSelector groupSelect = this.mGroupSelect;
                groupSelect.appConfig = config;
                // appConfig has just been assigned the non-null config, so the weight comes from
                // globalFillRateWeight.
                if (groupSelect.appConfig != null) {
                    groupSelect.weight = config.globalFillRateWeight;
                } else {
                    groupSelect.weight = 0.0;
                }
                this.mProcessor.applyConfig(config);
                // The tracker's delay follows the prefetch decision time on every reload.
                this.mAdDataTracker.delayMillis = this.mPrefetchConfig.decisionTime;
                // Allow types are computed last because updateAllowTypes reads mPrefetchConfig,
                // which is assigned just above.
                updateAllowTypes();
            }
        }
    }
}
