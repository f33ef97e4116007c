/*
 * Acts as the process-wide entry point of an ad SDK: a singleton controller that is built on the
 * caller's thread, wired up by the static initialize method, and then serves public calls that
 * mostly turn into Bundle events on a shared EventBus. initialize creates the config context,
 * repository, schedulers, download manager, core manager and request manager, links their
 * back-references, subscribes them to the bus and sets ready last. Most public methods return
 * early unless enabled is true and, for many, ready is true; attach changes that arrive before
 * ready wait in pendingEvents until flushEvents posts them to the main thread. trackAdEvent
 * suppresses repeats of an ad event per placement, ad unit and event type within a guard time,
 * then forwards the report and calls the app's listener.
 */
package display.layout.sdk.manager;

import ad.manager.PollTask;
import ad.manager.ExpiringItemList;
import ad.manager.CoreBinding;
import ad.manager.RequestState;
import ad.manager.AdPlaybackController;
import ad.manager.AdCache;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.in2wow.sdk.model.actions.TriggerResponse;
import com.torrobex.sdk.ADEventListener;
import com.torrobex.sdk.ActivityStatusListener;
import com.torrobex.sdk.CEAdBreak;
import com.torrobex.sdk.InternalRequestInfo;
import com.torrobex.sdk.RequestInfo;

import display.layout.SdkContext;
import display.layout.AdIdDispatcher;
import display.layout.AdClient;
import display.layout.sdk.AdSettings;
import display.layout.ConfigUpdater;
import display.layout.DownloadManager;
import display.layout.RemoteConfig;
import display.layout.ServerUrls;
import display.layout.ServingConfig;
import app.advertising.AdManager;
import app.advertising.AdvertisingIdHelper;
import app.advertising.CodecUtil;
import app.advertising.ConstraintChecker;
import app.advertising.DebugLog;
import app.advertising.DeviceInfo;
import display.layout.card.guard.RequestHistory;
import display.layout.sdk.advertising.SetupSteps;
import app.advertising.StringUtils;
import app.advertising.TimeSource;
import app.callback.ActionListenerE;
import app.callback.Executable;
import analytics.events.EventReporter;
import analytics.events.EventType;
import display.layout.sdk.manager.prefetch.DataRecorder;
import display.layout.sdk.manager.prefetch.TagMatcher;
import app.ad.schedule.DecisionTimeoutHandler;
import app.ad.schedule.FillRateStrategy;
import app.ad.schedule.GroupSelector;
import app.ad.schedule.LabelDedupStrategy;
import app.ad.schedule.PrefetchScheduler;
import app.ad.schedule.PrefetchScheduler2;
import app.ad.schedule.RequestDispatcher;
import app.media.BitmapLoader;
import ads.player.view.DelayedCallbackTimer;
import ads.player.view.Marker;
import ads.player.view.MoatLongCache;
import ads.player.view.VideoAdTracker;
import ad.mediation.AdMessageHandler;
import ad.mediation.AdRepository;
import ad.mediation.RepoDbHelper;
import ad.manager.DownloadQueue;
import ad.manager.MessageDispatcher;
import ad.manager.EventBus;
import ad.manager.TaskQueue;
import display.layout.manager.RequestManager;
import ad.manager.MediaPlayer2;
import ad.manager.ProgressCallback;
import ad.queue.AdData;
import ad.queue.AdGroup;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdController implements EventBus.Listener {
    /**
     * Single shared controller; volatile, so reads of it see the latest assignment made under
     * getInstance's class lock.
     */
    public static volatile AdController instance;

    /**
     * Set to true only as the final step of initialize; public methods that check it return early
     * before then, and flushEvents leaves queued events in place until it is true.
     */
    public boolean ready = false;
    /**
     * Always the application context, taken in the constructor, so the controller does not hold on
     * to an Activity.
     */
    public Context context = null;
    public BitmapLoader imageCache = null;
    public MediaPlayer2 adRouter = null;
    public SdkContext adConfig = null;
    public EventBus eventBus = null;
    public RequestManager preloadManager = null;
    /**
     * Executables queued by enqueueEvent; guarded by this object's monitor and swapped for a fresh
     * list on each flush.
     */
    public List<Executable> pendingEvents = null;
    public TaskQueue primaryQueue = null;
    public TaskQueue secondaryQueue = null;
    public PrefetchScheduler2 adRuntime = null;
    public RequestDispatcher impressionTracker = null;
    public GroupSelector adBreakHandler = null;
    /**
     * The core manager; initialize builds it and then points the repository, config updater and
     * request manager at it.
     */
    public ad.manager.AdManager adController = null;
    /**
     * Per-placement store used by trackAdEvent to suppress repeats; its timeoutMs is the guard
     * time, taken from the remote config at setup and again on DATA_SERVING_CFG_CHANGED.
     */
    public AdCache triggerTracker = null;
    public TimeSource dataStore = null;
    /**
     * Counts resumed activities for activityResumed and activityPaused; its callback is the
     * ProgressCallback created in initialize.
     */
    public DelayedCallbackTimer appStateTracker = null;
    public ConnectivityReceiver connectivityReceiver = null;
    /**
     * Single thread that runs the app listener callbacks from trackAdEvent, one at a time and in
     * submission order.
     */
    public ExecutorService callbackExecutor = null;
    public Object viewHost = null;
    public Object interstitialCallback = null;

    /**
     * Held weakly, so the controller does not keep the app's listener alive; a null reference or a
     * collected listener means no click or impression callbacks.
     */
    public WeakReference<ADEventListener> eventListener = null;

    public DataRecorder dataRecorder = null;
    public RequestHistory requestHistory = null;
    /**
     * Same Set instance as the repository's shownCampaigns, assigned in initialize;
     * notifyAdAttached adds and removes campaign ids in it.
     */
    public Set<String> shownCampaigns = null;


    public AdPlaybackController connectionMonitor = null;
    public DeviceInfo integrationChecker = null;
    /**
     * Cleared by checkSetup when the integration or storage check fails and by SDK_SHUT_DOWN; most
     * entry points return at once while it is false.
     */
    public boolean enabled = true;
    /**
     * Set false only when the integration check fails, not when storage is unavailable.
     */
    public boolean integrationValid = true;
    public boolean sdkPaused = false;

    public AdRepository requestManager = null;

    /**
     * Main-looper handler used for the FlushTask, EventDispatch and ReadyNotifier posts.
     */
    public Handler mainHandler = null;

    public int reserved = 0;
    /**
     * Player mode: 1 for low power or 0 for normal as set through getInstance(Context, boolean),
     * or -1 when created through getInstance(Context).
     */
    public int initMode = 0;
    public AdSettings adSettings = null;
    public Map<String, VideoAdTracker> campaignStates = new HashMap<>();
    public MoatLongCache impressionSender = null;

    /**
     * Cached result of the one-time Play services check made by isNetworkAvailable.
     */
    public int networkState = 0;

    public Set<SoftReference<ActivityStatusListener>> activityListeners = null;
    public AdIdDispatcher localStore = null;

    public Runnable initTask = new PollTask(this);

    /**
     * The three event types this listener asks the bus for through getEventTypes; onEvent acts
     * only on these.
     */
    public final EventBus.Event[] dataEventTypes = {
            EventBus.Event.DATA_SERVING_CFG_CHANGED,
            EventBus.Event.SDK_ERROR,
            EventBus.Event.SDK_SHUT_DOWN};

    /**
     * Stores the application context and a main-looper Handler, keeps playerMode in initMode, then
     * starts a new thread running a PollTask for this controller and returns with ready still
     * false.
     */
    public AdController(Context c, int playerMode) {
        // DebugLog.tag is static, so this sets the log tag for the whole process.
        DebugLog.tag = "I2WAPI";
        context = c.getApplicationContext();
        mainHandler = new Handler(c.getMainLooper());
        integrationChecker = new DeviceInfo();
        // Allocated here, before the starter thread runs, so enqueueEvent works from construction
        // on.
        pendingEvents = new ArrayList<>();
        initMode = playerMode;

        Thread starter = new Thread(new PollTask(this));
        starter.start();
    }

    /**
     * Creates the singleton on first call with player mode 1 for low power or 0 otherwise; on
     * later calls it only forwards the flag to setLowPowerMode, which updates initMode and, once
     * ready, the SDK context. The class lock makes concurrent first calls build a single
     * controller.
     */
    public static synchronized AdController getInstance(Context context, boolean lowPowerMode) {
        if (instance == null) {
            int mode = lowPowerMode ? 1 : 0;
            instance = new AdController(context, mode);
        } else {
            instance.setLowPowerMode(lowPowerMode);
        }

        return instance;
    }

    /**
     * Creates the singleton with player mode -1 on first call; later calls return the existing
     * instance unchanged, whatever mode it was built with.
     */
    public static synchronized AdController getInstance(Context context) {
        if (instance == null) {
            instance = new AdController(context, -1);
        }

        return instance;
    }

    @Override
    public List<EventBus.Event> getEventTypes() {
        // A fixed-size list view over dataEventTypes, so the bus sees exactly those three events.
        return Arrays.asList(dataEventTypes);
    }

    /**
     * Builds and wires every subsystem of the given controller in dependency order; each call
     * builds a fresh set of objects. The last steps mark the SDK context initialized, set ready
     * and post a ReadyNotifier to the main thread. playerMode is handed on to the SdkContext.
     */
    public static void initialize(AdController controller, int playerMode) {
        Context context = controller.context;
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
        // The display metrics are copied into CodecUtil's static fields, which every user of
        // CodecUtil in the process shares.
        CodecUtil.scale = metrics.scaledDensity;
        CodecUtil.minSize = metrics.densityDpi;
        CodecUtil.defaultWidth = metrics.widthPixels;
        CodecUtil.defaultHeight = metrics.heightPixels;
        int sdkInt = Build.VERSION.SDK_INT;
        CodecUtil.enabled = true;
        // supported is true when the screen is wider than 600 scaled-density units: with
        // scaledDensity 2.0 a 1440 px width passes (1440 > 1200) and a 1080 px width does not.
        CodecUtil.supported = CodecUtil.defaultWidth > CodecUtil.scale * 600.0F;
        int sdkVersion = Build.VERSION.SDK_INT;
        StringBuilder builder = new StringBuilder();
        // Highest level reported for each of three AVC profiles and one HEVC profile, queried by
        // profile constant.
        int avcBaseline = CodecUtil.maxProfileLevel("video/avc", 1);
        int avcMain = CodecUtil.maxProfileLevel("video/avc", 2);
        int avcHigh = CodecUtil.maxProfileLevel("video/avc", 8);
        // The HEVC value is mapped to one character by the inline chain below, testing thresholds
        // from the largest down; for example 5000 is at least 4096 but below 16384 and gives "5",
        // and anything under 64 gives "0".
        int hevcMain = CodecUtil.maxProfileLevel("video/hevc", 1);
        // one character per codec profile, encoding its highest supported level
        CodecUtil.codecName = builder.append(CodecUtil.resolutionTier(avcBaseline))
                .append(CodecUtil.resolutionTier(avcMain))
                .append(CodecUtil.resolutionTier(avcHigh))
                .append(hevcMain >= 16777216 ? "C"
                        : hevcMain >= 4194304 ? "B"
                        : hevcMain >= 1048576 ? "A"
                        : hevcMain >= 262144 ? "9"
                        : hevcMain >= 65536 ? "8"
                        : hevcMain >= 16384 ? "7"
                        : hevcMain >= 4096 ? "5"
                        : hevcMain >= 1024 ? "4"
                        : hevcMain >= 256 ? "2"
                        : hevcMain >= 64 ? "1" : "0")
                .toString();
        // The bus is created first because the SDK context, repository, request state and most
        // later parts take it in their constructors.
        controller.eventBus = new EventBus();
        controller.adRouter = new MediaPlayer2(controller.context);
        new Marker();

        // AdSettings is built on the storage held by the app-level AdManager singleton.
        controller.adSettings = new AdSettings(AdManager.getInstance(controller.context).storage);
        controller.localStore = new AdIdDispatcher(controller.context);
        // SdkContext takes the bus, player mode, settings and id dispatcher; the repository and
        // most later objects read from it.
        controller.adConfig = new SdkContext(controller.context, controller.eventBus, playerMode,
                controller.adSettings, controller.localStore);
        controller.requestManager = new AdRepository(
                controller.adConfig, controller.eventBus, controller.adSettings);
        controller.dataStore = controller.adConfig.timeSource;
        int heapSize = controller.adConfig.getBitmapCacheSize(Integer.MIN_VALUE);
        controller.imageCache = new BitmapLoader(heapSize);
        final String mediationId = controller.adConfig.deviceId;
        // SetupSteps applies numbered upgrades; the step reached so far is kept in its config as a
        // string.
        SetupSteps stepLauncher = new SetupSteps(controller.adConfig, controller.requestManager);
        try {
            // A non-numeric stored value throws NumberFormatException, which the catch below logs,
            // so no step runs and nothing new is stored.
            int thisStep = Integer.parseInt(stepLauncher.config.getSetupStep());
            // Step 8 is the last, so a stored 8 skips the loop. For a stored 5 the loop runs steps
            // 6, 7 and 8; a stored 0 or negative value runs 1 through 8, values below 1 falling to
            // default; a value above 8 runs nothing but is still rewritten to 8.
            if (thisStep != 8) {
                // run every setup step after the one stored last time
                while (++thisStep <= 8) {
                    switch (thisStep) {
                        case 1:
                            stepLauncher.upgradeToVersion1();
                            continue;
                        case 2:
                            stepLauncher.upgradeToVersion2();
                            continue;
                        case 3:
                            stepLauncher.upgradeToVersion3();
                            continue;
                        case 4:
                            stepLauncher.upgradeToVersion4();
                            continue;
                        case 5:
                            stepLauncher.upgradeToVersion5();
                            continue;
                        case 6:
                            stepLauncher.upgradeToVersion6();
                            continue;
                        case 7:
                            stepLauncher.upgradeToVersion7();
                            continue;
                        case 8:
                            stepLauncher.upgradeToVersion8();
                            continue;
                        default:
                            continue;
                    }
                }
                // Stored only after every step returns; if a step throws, the catch skips this, so
                // the next initialize starts again from the old stored step and repeats the steps
                // that had already finished.
                stepLauncher.config.setSetupStep("8");
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        controller.impressionSender = new MoatLongCache(controller.context, controller.adConfig);
        ConstraintChecker constraintChecker = new ConstraintChecker();
        // Pool sizes scale with the processor count: with 4 processors cpuCount is 8, giving 9
        // core and 17 maximum threads, and idle threads, core ones included, end after 60 seconds.
        int cpuCount = Runtime.getRuntime().availableProcessors() * 2;
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(cpuCount + 1,
                cpuCount * 2 + 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        threadPool.allowCoreThreadTimeOut(true);
        // This pool is shared by AdClient and ad.manager.AdManager.
        AdClient requestListener = new AdClient(threadPool, controller.adConfig);
        EventReporter networkMonitor = new EventReporter();
        PrefetchScheduler dataTracker = new PrefetchScheduler();
        dataTracker.debug = ServerUrls.developMode;
        // Defaults of 300 MiB and 50 MiB apply when no remote config is loaded; otherwise its
        // preservedSpaceBytes and maxStorageUsage replace them, in that order, before both go to
        // the DownloadManager.
        long maxDiskQuota = 300 * 1024 * 1024;
        long minDiskQuota = 50 * 1024 * 1024;
        if (controller.adConfig.getRemoteConfig() != null) {
            maxDiskQuota = controller.adConfig.getRemoteConfig().preservedSpaceBytes;
            minDiskQuota = controller.adConfig.getRemoteConfig().maxStorageUsage;
        }
        // The download manager gets its own single-thread executor, separate from the shared pool.
        DownloadManager downloadManager = new DownloadManager(controller.context, maxDiskQuota, minDiskQuota,
                controller.adConfig, Executors.newSingleThreadExecutor());
        RequestState policy = new RequestState(controller.eventBus);
        // DownloadQueue takes the controller itself and serves as the event log of both the config
        // updater and the prefetch scheduler.
        DownloadQueue eventLog = new DownloadQueue(controller);
        ConfigUpdater remoteConfig = new ConfigUpdater(controller.adConfig, eventLog);
        // Its request filter is the same PrefetchScheduler that the runtime uses as its data
        // tracker, so both see one tracker state.
        controller.impressionTracker = new RequestDispatcher(ServerUrls.developMode, controller.context,
                downloadManager, controller.requestManager, controller.eventBus,
                new LabelDedupStrategy(ServerUrls.developMode),
                new FillRateStrategy(ServerUrls.developMode));
        controller.impressionTracker.requestFilter = dataTracker;
        // The group selector receives the remote config as it is at this moment, plus the
        // repository's impression counter.
        controller.adBreakHandler = new GroupSelector(ServerUrls.developMode, controller.adConfig.getRemoteConfig(),
                controller.requestManager.getImpressionCounter(), controller.requestManager);
        // The runtime is filled field by field; every collaborator it needs is set before it is
        // handed to ad.manager.AdManager.
        controller.adRuntime = new PrefetchScheduler2();
        controller.adRuntime.mNeedDebugLog = ServerUrls.developMode;
        controller.adRuntime.mContext = controller.context;
        controller.adRuntime.mEventBus = controller.eventBus;
        controller.adRuntime.mAdRepository = controller.requestManager;
        controller.adRuntime.mShouldPerformPrefetch = constraintChecker;
        controller.adRuntime.mAdDataTracker = dataTracker;
        controller.adRuntime.mDownloadMgr = downloadManager;
        controller.adRuntime.mRequestState = policy;
        controller.adRuntime.eventLog = eventLog;
        controller.adRuntime.mGroupSelect = controller.adBreakHandler;
        controller.adRuntime.mProcessor = controller.impressionTracker;
        controller.adController = new ad.manager.AdManager(controller.context,
                controller.eventBus, controller.adConfig, controller.requestManager,
                controller.adRuntime, remoteConfig, threadPool, networkMonitor, requestListener, downloadManager,
                policy);
        // These back-references close a cycle: ad.manager.AdManager is built from the repository and config
        // updater, and they need ad.manager.AdManager in turn, so they are set only after it exists.
        remoteConfig.sdk = controller.adController;
        controller.requestManager.adManager = controller.adController;
        controller.requestManager.provider = controller.adController.provider;
        controller.requestManager.listener = requestListener;
        // The handler is built on the worker thread's looper, so the thread has to be started
        // first.
        controller.requestManager.workerThread.start();
        controller.requestManager.handler = new AdMessageHandler(
                controller.requestManager, controller.requestManager.workerThread.getLooper());
        // queue the fixed ad once so that its creative gets downloaded
        SdkContext repositoryConfig = controller.requestManager.config;
        // Runs only while the fixed ad list is loaded and the repository has not restored its
        // initial state; initialStateRestored is set even when fixedAd is null, so this block runs
        // at most once per repository.
        if (repositoryConfig != null && repositoryConfig.adListLoaded
                && !controller.requestManager.initialStateRestored) {
            AdData fixedAd = repositoryConfig.fixedAd;
            if (fixedAd != null) {
                controller.requestManager.pendingAds.add(fixedAd);
                RepoDbHelper.CampaignRow entry = new RepoDbHelper.CampaignRow();
                entry.campaignId = fixedAd.campaignId;
                // The entry is marked as needing its creative and keyed by campaign id, replacing
                // any earlier entry for that campaign.
                entry.status = AdData.CampaignStatus.NEED_CREATIVE.ordinal();
                entry.cacheInfo = fixedAd.getCacheInfo();
                controller.requestManager.prefetchStates.put(fixedAd.campaignId, entry);
            }
            controller.requestManager.initialStateRestored = true;
        }
        // Same ordering as for the repository: the core manager's thread starts before the
        // MessageDispatcher is built on its looper.
        controller.adController.thread.start();
        controller.adController.handler = new MessageDispatcher(
                controller.adController, controller.adController.thread.getLooper());
        RemoteConfig servingConfig = controller.adController.remoteConfig.getRemoteConfig();
        // The event reporter gets the core handler, current remote config, a private app directory
        // for its logs, the provider and whether the ad list is loaded; it is skipped when no
        // reporter exists.
        File logCache = controller.adController.context.getDir("I2WEVENTS", 0);
        if (controller.adController.eventReporter != null) {
            controller.adController.eventReporter.start(
                    controller.adController.handler, servingConfig, logCache,
                    controller.adController.provider, controller.adController.remoteConfig.adListLoaded);
        }
        // The selector and the dispatcher share the same session object, the ad.manager.AdManager provider.
        controller.adController.loader.mConfigProvider = (ad.manager.ConfigProvider) controller.adController.provider;
        ActionListenerE session = controller.adController.loader.mGroupSelect.session =
                controller.adController.loader.mConfigProvider;
        controller.adController.loader.mProcessor.session = session;
        controller.adController.loader.cacheStore = new CoreBinding(controller.adController);
        controller.adController.loader.updateAllowTypes();
        // The dispatcher and the data tracker post to the same MessageDispatcher created above.
        controller.adController.loader.mProcessor.handler = controller.adController.handler;
        controller.adController.loader.mAdDataTracker.handler = controller.adController.handler;
        controller.adController.loader.mAdDataTracker.listener = new DecisionTimeoutHandler(
                controller.adController.loader);
        controller.preloadManager = new RequestManager(
                controller.adController, controller.adConfig, controller.imageCache);
        // Starts with an empty holder map; refreshServing and setPlacements then load serving
        // state and the configured placement ids.
        controller.preloadManager.setHolderGroups(new HashMap<String, ExpiringItemList>());
        controller.preloadManager.refreshServing();
        controller.preloadManager.servingStrategy.setPlacements(
                controller.adConfig.getPlacementIds());
        // Both task queues post onto the core manager's handler.
        controller.primaryQueue = new TaskQueue(controller.adController.handler);
        controller.secondaryQueue = new TaskQueue(controller.adController.handler);
        controller.triggerTracker = new AdCache(controller.adConfig, controller.eventBus);
        if (controller.adConfig.getRemoteConfig() != null) {
            // The guard time used by trackAdEvent starts from the remote config when one exists;
            // otherwise triggerTracker keeps its own value until onEvent updates it.
            controller.triggerTracker.timeoutMs =
                    controller.adConfig.getRemoteConfig().trackingGuardTime;
        }
        // The request manager is given the queues only when it is enabled; otherwise its
        // delayedTasks and deferredTasks stay as they were.
        if (controller.preloadManager.enabled) {
            controller.preloadManager.delayedTasks = controller.primaryQueue;
        }
        if (controller.preloadManager.enabled) {
            controller.preloadManager.deferredTasks = controller.secondaryQueue;
        }
        // All subscribers are registered before NETWORK_CHANGED, SDK_INIT and DATA_ADLIST_CHANGED
        // are sent below, so each can receive them if it listens for them.
        controller.eventBus.subscribe(controller.adConfig);
        controller.eventBus.subscribe(controller);
        controller.eventBus.subscribe(controller.adController);
        controller.eventBus.subscribe(controller.preloadManager);
        controller.connectionMonitor = new AdPlaybackController(controller.context);
        // Viewability defaults to on when no cached config exists.
        controller.connectionMonitor.enabled = controller.adConfig.cachedConfig != null ?
                controller.adConfig.cachedConfig.viewabilityEnabled : true;

        controller.eventBus.subscribe(controller.connectionMonitor);
        try {
            // Reports the current network type once at startup; type 0 sends nothing, and any
            // failure here is ignored so setup goes on.
            int networkStatus = DeviceInfo.getNetworkType(controller.context);
            DebugLog.debug("Update network status [%s]",
                    new Object[]{DeviceInfo.getNetworkName(networkStatus)});
            if (networkStatus != 0) {
                Bundle evt = new Bundle();
                evt.putInt("type", EventBus.Event.NETWORK_CHANGED.ordinal());
                evt.putInt("network_type", networkStatus);
                controller.eventBus.onEvent(evt);
            }
        } catch (Exception ignored) {
        }
        // The timer runs on the main looper; its ProgressCallback gets the foreground and
        // background changes counted by activityResumed and activityPaused.
        controller.appStateTracker = new DelayedCallbackTimer(
                new Handler(controller.context.getMainLooper()),
                new ProgressCallback(controller));
        Bundle evt = new Bundle();
        evt.putInt("type", EventBus.Event.SDK_INIT.ordinal());
        controller.eventBus.onEvent(evt);

        // Created before ready is set, since trackAdEvent uses it once ready.
        controller.callbackExecutor = Executors.newSingleThreadExecutor();
        controller.dataRecorder = new DataRecorder(ServerUrls.developMode,
                controller.context);
        controller.dataRecorder.init(controller.context,
                controller.adConfig, controller.eventBus);

        // the repository's sync keeps a shown campaign: both read the one set
        controller.shownCampaigns = controller.requestManager.shownCampaigns;
        controller.requestHistory = new RequestHistory(controller.context, controller.adConfig);

        // When the fixed ad list is already loaded, subscribers are told at once through
        // DATA_ADLIST_CHANGED.
        if (controller.adConfig.adListLoaded) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", EventBus.Event.DATA_ADLIST_CHANGED.ordinal());
            controller.eventBus.onEvent(bundle);
        }

        // The receiver registers itself for connectivity broadcasts in its constructor; onEvent
        // unregisters it on SDK_SHUT_DOWN.
        controller.connectivityReceiver = controller.new ConnectivityReceiver();
        controller.connectivityReceiver.stop();
        // ready is set last; every entry point that checks it returns early until all of setup
        // above has finished. The serving reads the same state from the SDK context.
        controller.adConfig.initialized = true;
        controller.ready = true;
        // ReadyNotifier runs on the main thread, after ready is already true.
        controller.mainHandler.post(new ReadyNotifier(controller));

    }

    /**
     * Sends AD_VIEW_ATTACHED_TO_WINDOW_STATE with the ad id, campaign id and 1 or 0 for attached,
     * then adds or removes the campaign in the shared shownCampaigns set. attachAdView calls it
     * directly once ready.
     */
    public final void notifyAdAttached(boolean attached, AdData adData) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", EventBus.Event.AD_VIEW_ATTACHED_TO_WINDOW_STATE.ordinal());
        bundle.putInt("adid", adData.getAdId());
        bundle.putString("campaign_id", adData.campaignId);
        bundle.putInt("result", attached ? 1 : 0);
        eventBus.onEvent(bundle);

        if (attached) {
            shownCampaigns.add(adData.campaignId);
        } else {
            shownCampaigns.remove(adData.campaignId);
        }
    }

    /**
     * Adds under this object's lock so it cannot race with the list swap in flushEvents, then
     * posts a FlushTask to the main thread.
     */
    public void enqueueEvent(Executable executable) {
        synchronized (this) {
            pendingEvents.add(executable);
        }

        mainHandler.post(new FlushTask(this));
    }


    /**
     * initMode always takes the new value; the SDK context is updated only when enabled and ready,
     * so before that the flag lives only in initMode.
     */
    public final synchronized void setLowPowerMode(boolean enabled) {
        int newMode = enabled ? 1 : 0;
        initMode = newMode;

        if (!this.enabled || !ready) {
            return;
        }

        if (adConfig != null) {
            adConfig.setLowPowerMode(enabled);
        }
    }

    /**
     * Before the SDK is enabled and ready, the callback is not stored: its public no-argument
     * onInterstitialDismissed method is invoked right away through reflection, then the method
     * returns.
     */
    public void setInterstitialCallback(Object callback) {
        try {
            if (!enabled || !ready) {
                if (callback != null) {
                    Method method = callback.getClass().getMethod("onInterstitialDismissed");
                    method.invoke(callback);
                }

                return;
            }
        } catch (Throwable tr) {
            DebugLog.logException(tr);
        }

        // Once ready, replaces any earlier callback; null clears it.
        interstitialCallback = callback;
    }

    /**
     * Looks up the placement's own rule first and, only if none exists, the rule of the
     * placement's group: for placement "home" in group "g1" with no placement rule, the result is
     * the rule for "g1". Null before ready, without a remote or serving config, or when neither
     * rule matches.
     */
    public ServingConfig.PlacementAdRule findAdBreak(String placement) {
        if (!enabled || !ready) {
            return null;
        }

        AdGroup group = getCampaign(placement);
        ServingConfig.PlacementAdRule adSlotData = null;

        if (adConfig != null && adConfig.getRemoteConfig() != null) {
            RemoteConfig remoteConfig = adConfig.getRemoteConfig();
            if (remoteConfig.adServingConfig != null) {
                adSlotData = remoteConfig.adServingConfig.getPlacementAdRule(placement);

                if (adSlotData == null && group != null) {
                    adSlotData = remoteConfig.adServingConfig.getPlacementGroupAdRule(group.name);
                }
            }
        }

        return adSlotData;
    }

    /**
     * Returns the ad breaks of the rule found by findAdBreak, or null when there is no rule or the
     * rule has no break config.
     */
    public List<CEAdBreak> getAdBreaks(String roomId) {
        if (!enabled || !ready) {
            return null;
        }

        ServingConfig.PlacementAdRule rules = findAdBreak(roomId);
        if (rules == null) {
            return null;
        }

        ServingConfig.AdBreakConfig adBreakConfig = rules.adBreaks;
        if (adBreakConfig != null) {
            return adBreakConfig.adBreaks;
        }

        return null;
    }

    /**
     * False before ready or without a remote config; a loaded fixed ad list gives true whatever
     * the remote serving switch says, and otherwise isAdServingEnabled decides.
     */
    public boolean hasAdAvailable() {
        if (!enabled || !ready) {
            return false;
        }

        if (adConfig.getRemoteConfig() == null) {
            return false;
        }

        boolean fixedInventoryEnabled = adConfig.adListLoaded;
        if (fixedInventoryEnabled) {
            return true;
        }

        RemoteConfig remoteConfig = adConfig.getRemoteConfig();

        return remoteConfig.isAdServingEnabled();

    }

    /**
     * Null for a null key or before ready; otherwise the SDK context maps the placement to its
     * group.
     */
    public AdGroup getCampaign(String entryKey) {
        if (!enabled || !ready) {
            return null;
        }

        if (entryKey == null) {
            return null;
        }

        return adConfig.getGroupByPlacement(entryKey);
    }

    /**
     * Ten-character random string from StringUtils.
     */
    public String createRandomId() {
        return StringUtils.randomString(10);
    }

    /**
     * Before ready it returns and leaves pendingEvents untouched, so early events wait for a flush
     * after ready. Otherwise it swaps the list under the lock, so events added meanwhile land in
     * the new list, and posts each taken executable to the main thread as its own EventDispatch,
     * in queue order. Anything thrown is logged.
     */
    public final void flushEvents() {
        try {
            if (!ready) {
                return;
            }

            List<Executable> eventList;

            synchronized (this) {
                eventList = pendingEvents;
                pendingEvents = new ArrayList<>();
            }

            if (eventList.size() == 0) {
                return;
            }

            if (ServerUrls.developMode) {
                DebugLog.warn("flush " + eventList.size());
            }

            for (Executable executable : eventList) {
                mainHandler.post(new EventDispatch(this, executable));
            }
        } catch (Throwable tr) {
            DebugLog.logException(tr);
        }
    }

    /**
     * Decides enabled: false with no context, otherwise the integration check and then storage
     * availability from the app-level AdManager. Only an integration failure also clears
     * integrationValid.
     */
    public final boolean checkSetup() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (context == null) {
            enabled = false;
        } else {
            enabled = integrationChecker.isIntegrationValid(context);
            if (enabled) {
                enabled = AdManager.getInstance(context).storageAvailable;
                if (!enabled) {
                    DebugLog.warn("the Storage is not available");
                }
            } else {
                DebugLog.warn("the integrate setting is not valid");
                integrationValid = false;
            }
        }

        return enabled;
    }

    public long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Runs the Play services check on first call and caches it in networkState, then returns true
     * when the SDK context already has an advertising id or Play services are unavailable. So,
     * apart from a null adConfig or an exception, false means Play services are present but no
     * advertising id exists yet.
     */
    public boolean isNetworkAvailable() {
        try {
            if (adConfig == null) {
                return false;
            }

            // 0: not checked yet, 1: Play services available, 2: not available
            if (networkState == 0) {
                boolean googleService = AdvertisingIdHelper.isPlayServicesAvailable(context);
                if (googleService) {
                    networkState = 1;
                } else {
                    networkState = 2;
                }
            }

            return adConfig.hasAdvertisingId() || networkState == 2;
        } catch (Throwable tr) {
            DebugLog.logException(tr);
            return false;
        }
    }

    /**
     * Counts resumed activities in tracker.state. Only the change from 0 to 1 fires onResumed; if
     * startTime is still 0 it also fires onStarted, cancels any pending timeout runnable and
     * records the start time. Checks enabled but not ready, and returns while the tracker does not
     * exist.
     */
    public void activityResumed() {
        if (!enabled) {
            return;
        }

        DelayedCallbackTimer tracker = appStateTracker;
        if (tracker == null) {
            return;
        }
        // Post-increment: the test sees the count before this resume, so 0 means no activity was
        // resumed.
        if (tracker.state++ == 0) {
            DelayedCallbackTimer.Callback resumeListener = tracker.callback;
            if (resumeListener != null) {
                ((ProgressCallback) resumeListener).onResumed();
            }
            if (tracker.startTime == 0L) {
                DelayedCallbackTimer.Callback startListener = tracker.callback;
                if (startListener != null) {
                    ((ProgressCallback) startListener).onStarted();
                }
                tracker.handler.removeCallbacks(tracker.timeoutRunnable);
                tracker.startTime = System.currentTimeMillis();
            }
        }
        DebugLog.verbose("APP_STATE", "ActivityResume - count: %s",
                new Object[]{String.valueOf(tracker.state)});
    }

    /**
     * Decrements the count; when it reaches 0, onPaused fires and the timeout runnable is
     * scheduled 2000 ms ahead. Removing it first means a second drop to 0 before it runs moves the
     * single pending run later instead of adding another.
     */
    public void activityPaused() {
        if (!enabled) {
            return;
        }

        DelayedCallbackTimer tracker = appStateTracker;
        if (tracker == null) {
            return;
        }
        if (--tracker.state == 0) {
            DelayedCallbackTimer.Callback pauseListener = tracker.callback;
            if (pauseListener != null) {
                ((ProgressCallback) pauseListener).onPaused();
            }
            tracker.handler.removeCallbacks(tracker.timeoutRunnable);
            tracker.handler.postDelayed(tracker.timeoutRunnable, 2000L);
        }
        DebugLog.verbose("APP_STATE", "ActivityPause - count: %s",
                new Object[]{String.valueOf(tracker.state)});
    }

    /**
     * Asks bus subscribers for a background fetch through TASK_BACKGROUND_FETCH; ignored before
     * ready.
     */
    public void requestBackgroundFetch() {
        if (!enabled || !ready) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("type", EventBus.Event.TASK_BACKGROUND_FETCH.ordinal());
        eventBus.onEvent(bundle);
    }

    public void refreshConfig() {
        if (!enabled || !ready) {
            return;
        }

        adConfig.refresh();
    }

    /**
     * True when the fixed ad list is loaded; false before ready.
     */
    public boolean isRestricted() {
        if (!enabled || !ready) {
            return false;
        }

        return adConfig.adListLoaded;
    }

    /**
     * Returns the serving config's prefetchHint, or null before ready or without a serving config.
     */
    public String getProfileId() {
        if (!enabled || !ready) {
            return null;
        }

        RemoteConfig config = getServingConfig();
        if (config == null || config.adServingConfig == null) {
            return null;
        }

        return config.adServingConfig.prefetchHint;
    }

    /**
     * Checks enabled and adConfig but not ready, so it can return a config while initialize is
     * still running, once adConfig has been set.
     */
    public RemoteConfig getServingConfig() {
        if (!enabled || adConfig == null) {
            return null;
        }

        return adConfig.getRemoteConfig();
    }

    /** Whether the SDK runs in test mode (test ads), as its context says. */
    public boolean isTestMode() {
        return adConfig != null && adConfig.isTestMode();
    }

    /**
     * Like getServingConfig, it does not wait for ready.
     */
    public boolean hasConfig() {
        if (!enabled || adConfig == null) {
            return false;
        }

        return adConfig.isConfigLoaded();
    }

    /**
     * Clears the previous weak reference, which only drops that reference object's link and not
     * the host, then stores the new host weakly. A null host leaves foregroundRef pointing at the
     * cleared reference, whose get() then returns null.
     */
    public void setViewHost(Object host) {
        if (!enabled || adController == null) {
            return;
        }

        ad.manager.AdManager core = adController;
        WeakReference<Object> previous = core.foregroundRef;
        if (previous != null) {
            previous.clear();
        }
        if (host != null) {
            core.foregroundRef = new WeakReference<>(host);
        }
    }

    /**
     * Same pattern as setViewHost, applied to activityRef.
     */
    public void setDelegate(Object adActivity) {
        if (!enabled || adController == null) {
            return;
        }

        ad.manager.AdManager core = adController;
        WeakReference<Object> previous = core.activityRef;
        if (previous != null) {
            previous.clear();
        }
        if (adActivity != null) {
            core.activityRef = new WeakReference<>(adActivity);
        }
    }

    /**
     * Returns an empty JSON object when disabled; device_id is added only once adConfig exists,
     * and a JSON failure is logged while the fields already put are kept.
     */
    public JSONObject getSdkInfo() {
        JSONObject sdkInfo = new JSONObject();

        if (!enabled) {
            return sdkInfo;
        }

        try {
            sdkInfo.put("sdk_version", DeviceInfo.getSdkVersion());
            sdkInfo.put("os_version", DeviceInfo.getOsVersion());

            if (adConfig != null) {
                sdkInfo.put("device_id", adConfig.deviceId);
            }
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }

        return sdkInfo;
    }

    /**
     * Wraps each public RequestInfo with the current audience tags, attached only when ready and
     * adConfig exists, and a preload count of 1, then forwards them; timeDispatched travels as the
     * is_internal value. A null array is logged and ignored.
     */
    public void preloadAds(RequestInfo[] params, int timeDispatched) {
        if (!enabled) {
            return;
        }

        if (params == null) {
            DebugLog.verbose(ServerUrls.clientName, "Preload param incorrect!!", new Object[0]);
            return;
        }

        InternalRequestInfo[] internalParams = new InternalRequestInfo[params.length];

        for (int i = 0; i < params.length; i++) {
            String placement = params[i].getPlacement();
            List<String> audiences = ready && adConfig != null ?
                    adConfig.getAudienceTags() : null;
            internalParams[i] = new InternalRequestInfo(placement,
                    audiences, params[i]);
            internalParams[i].setPreloadCount(1);
        }

        sendPreloadRequest(internalParams, timeDispatched);
    }

    /**
     * Posts one PRELOAD event carrying the whole array and the dispatch mode; subscribers on the
     * bus do the loading.
     */
    public void sendPreloadRequest(InternalRequestInfo[] params, int dispatchMode) {
        if (!enabled) {
            return;
        }

        if (params == null) {
            DebugLog.verbose(ServerUrls.clientName, "Preload param incorrect!!", new Object[0]);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("type", EventBus.Event.PRELOAD.ordinal());
        bundle.putParcelableArray("request_info", params);
        bundle.putInt("is_internal", dispatchMode);
        eventBus.onEvent(bundle);
    }

    /**
     * Answers by running a real serving pass: the placement must map to a group, the request
     * carries audience tags and the group name, and the result is true when the strategy returns
     * an ad. False for a null request or placement, a missing group, or before preloadManager
     * exists.
     */
    public boolean canRequestAd(RequestInfo params) {
        if (!enabled || preloadManager == null || adConfig == null) {
            return false;
        }

        if (params == null || params.getPlacement() == null) {
            return false;
        }

        String placement = params.getPlacement();

        AdGroup campaign = adConfig.getGroupByPlacement(placement);
        if (campaign == null) {
            return false;
        }

        List<String> audiences = adConfig.getAudienceTags();
        InternalRequestInfo requestInfo = new InternalRequestInfo(
                placement, audiences, params);
        requestInfo.setPlacementGroupName(campaign.name);
        return preloadManager.serveViaStrategy(requestInfo, null).ad != null;
    }

    /**
     * Reports an ad event at most once per placement, ad unit and event type within the guard
     * time, then calls the app listener for clicks and impressions. The listener part runs even
     * when the guard suppressed the report, as long as the request carries an ad.
     */
    public void trackAdEvent(String placement, AdCache.AdRequestParams requestParams) {
        if (!enabled || !ready) {
            return;
        }

        if (adConfig != null) {
            requestParams.includedIds = adConfig.getAudienceTags();
        }

        AdCache.CacheEntry cacheEntry;

        {
            // Gets or creates the entry for this placement; a new entry keeps the request's ad,
            // and later requests for the placement reuse that first entry.
            cacheEntry = triggerTracker.entries.get(placement);
            if (cacheEntry == null) {
                cacheEntry = triggerTracker.new CacheEntry(requestParams.ad);
                triggerTracker.entries.put(placement, cacheEntry);
            }
            cacheEntry = triggerTracker.entries.get(placement);

            // Per ad unit, a map from event type to the time that event last started the guard.
            if (cacheEntry.pricesByKey.get(requestParams.adUnitId) == null) {
                cacheEntry.pricesByKey.put(requestParams.adUnitId, new HashMap<EventType, Long>());
            }

            Map<EventType, Long> mediationIdMap = cacheEntry.pricesByKey.get(requestParams.adUnitId);
            // Guard example: with timeoutMs 1000 and a stored time of 10000, a call at 10500 is
            // skipped (500 < 1000) and one at 11200 goes through.
            long currentTime = System.currentTimeMillis();
            // the same event is reported at most once per guard time
            if (!(mediationIdMap.containsKey(requestParams.eventType) &&
                    currentTime - mediationIdMap.get(requestParams.eventType)
                            < triggerTracker.timeoutMs)) {
                // dispatched ends true only when a response with allowRepeat was sent; for a null
                // ad, no matching trigger or a response without allowRepeat, the time is stored
                // below and the guard starts.
                boolean dispatched = false;
                if (requestParams.ad != null) {
                    dispatched = false;
                    AdData adData = requestParams.ad;
                    // Triggers are consulted only when hasTriggers is set; with no response
                    // nothing is reported, only a develop-mode warning is logged.
                    TriggerResponse response = !adData.hasTriggers ? null : adData.triggers.getResponse(
                            requestParams.adUnitId, requestParams.eventType);
                    if (response != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", EventBus.Event.AD_EVENT.ordinal());
                        bundle.putInt("unit_id", adData.getUnitId());
                        bundle.putInt("provider_id", adData.getProviderId());
                        if (adData.getPkey() != null) {
                            bundle.putString("pkey", adData.getPkey());
                        }
                        if (requestParams.startedAt > 0) {
                            bundle.putLong("fill_time",
                                    requestParams.startedAt);
                        }
                        // For unit id -1 the ad's own id, version and creative id are sent, plus
                        // the list reference for impressions and viewable impressions; other units
                        // take AD_ID and CREATIVE_ID from the extras, defaulting to UNKNOWN.
                        if (adData.getUnitId() == -1) {
                            bundle.putInt("adid", adData.getAdId());
                            bundle.putInt("ad_version", adData.getAdVersion());
                            bundle.putString("creative_id", adData.getCreativeId());
                            if (requestParams.eventType == EventType.IMPRESSION ||
                                    requestParams.eventType == EventType.VIEWABLE_IMPRESSION) {
                                if (adData.adListRef != null) {
                                    bundle.putString("ad_list_ref",
                                            adData.adListRef);
                                }
                            }
                        } else {
                            if (adData.getExtras() != null) {
                                JSONObject profileUrls = adData.getExtras();
                                bundle.putString("ad_id", profileUrls.optString("AD_ID", "UNKNOWN"));
                                bundle.putString("creative_id", profileUrls.optString("CREATIVE_ID", "UNKNOWN"));
                            } else {
                                bundle.putString("ad_id", "UNKNOWN");
                                bundle.putString("creative_id", "UNKNOWN");
                            }
                        }
                        // Several bundle keys differ from the request field names, for example
                        // lastRequestAt goes under ad_break_value; receivers read the keys, so
                        // they must stay as they are.
                        bundle.putInt("ad_event_type", requestParams.eventType.ordinal());
                        bundle.putString("campaign_id", adData.campaignId);
                        bundle.putInt("place", requestParams.attempts);
                        bundle.putString("placement", requestParams.placement);
                        bundle.putInt("can_tracking", requestParams.enabled ? 1 : 0);
                        bundle.putString("token", requestParams.sessionId);
                        bundle.putInt("resp_id", adData.getResponseId());
                        // For unit -1 app_req_token is always sent; for other units only when
                        // expiresAt is above -1. The optional fields below treat -1 as absent the
                        // same way.
                        if (adData.getUnitId() == -1) {
                            bundle.putLong("app_req_token",
                                    requestParams.expiresAt);
                        } else {
                            if (requestParams.expiresAt > -1) {
                                bundle.putLong("app_req_token", requestParams.expiresAt);
                            }
                        }
                        bundle.putInt("seq_no", requestParams.priority);
                        bundle.putInt("ad_break_type", requestParams.slot);
                        if (requestParams.lastRequestAt > -1) {
                            bundle.putLong("ad_break_value", requestParams.lastRequestAt);
                        }
                        if (requestParams.lastSuccessAt > -1) {
                            bundle.putLong("cppt", requestParams.lastSuccessAt);
                        }
                        if (requestParams.retryLimit > -1) {
                            bundle.putInt("cue_point_type", requestParams.retryLimit);
                        }
                        if (requestParams.lastFailureAt > -1) {
                            bundle.putLong("cue_point_value", requestParams.lastFailureAt);
                        }
                        if (requestParams.countryCode != null) {
                            bundle.putString("creative_name", requestParams.countryCode);
                        }

                        // Audience tags are copied into a set only when non-empty, so no tags
                        // means no matching and no matched_tags.
                        Set<String> strings = null;
                        if (requestParams.includedIds != null &&
                                requestParams.includedIds.size() > 0) {
                            strings = new HashSet<>();
                            for (String target : requestParams.includedIds) {
                                strings.add(target);
                            }
                        }

                        String targets = strings != null ? TagMatcher.matchTags(requestParams.ad, strings) : null;
                        String toBeReported = null;
                        // A non-empty match such as "[a b]" is sent as is, and for tracking_source
                        // the brackets are stripped and the inside URL-encoded, giving "a+b". A
                        // result without both brackets or of length 2 or less leaves toBeReported
                        // null.
                        if (targets != null && !targets.equals("[]")) {
                            String buffer = null;
                            bundle.putString("matched_tags", targets);
                            try {
                                if (targets.length() > 2 && targets.startsWith("[") && targets.endsWith("]")) {
                                    buffer = targets.substring(1, targets.length() - 1);
                                    buffer = URLEncoder.encode(buffer, "utf-8");
                                    toBeReported = buffer;
                                }

                            } catch (UnsupportedEncodingException ex) {
                                DebugLog.logException(ex);
                                toBeReported = "";
                            }
                        }

                        bundle.putParcelable("response", response);
                        if (requestParams.requestInfo != null) {
                            bundle.putParcelable("request_info", requestParams.requestInfo);
                        }
                        try {
                            JSONObject trackingSource;
                            // The extras are copied by reparsing their text, so keys added below
                            // do not change the ad's own extras object.
                            if (adData.getExtras() == null) {
                                trackingSource = new JSONObject();
                            } else {
                                trackingSource = new JSONObject(adData.getExtras().toString());
                            }

                            // Keys are upper-cased at run time, so "placement" is stored as
                            // PLACEMENT.
                            trackingSource.put("placement".toUpperCase(), requestParams.placement);
                            trackingSource.put("reason".toUpperCase(), requestParams.loadedCount);
                            if (requestParams.formatId != null) {
                                trackingSource.put("description".toUpperCase(), requestParams.formatId);
                            }
                            trackingSource.put("profile".toUpperCase(), adData.toString());
                            if (toBeReported != null) {
                                trackingSource.put("matched_tags".toUpperCase(), toBeReported);
                            }
                            trackingSource.put("can_tracking".toUpperCase(), requestParams.enabled ? 1 : 0);
                            if (requestParams.excludedIds != null) {
                                trackingSource.put("tracking_urls".toUpperCase(), new JSONArray(requestParams.excludedIds));
                            }
                            if (requestParams.maxAds >= 0) {
                                trackingSource.put("ad_elapsed_time".toUpperCase(),
                                        requestParams.maxAds);
                                // maxAds is treated as milliseconds and formatted as a time of day
                                // in UTC; 65000 gives "00:01:05.000".
                                SimpleDateFormat playheadFormat = new SimpleDateFormat("HH:mm:ss.SSS");
                                playheadFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                trackingSource.put("contentplayhead".toUpperCase(), playheadFormat
                                        .format(new Date(requestParams.maxAds)));
                            }
                            if (requestParams.minAds >= 0) {
                                trackingSource.put("ad_duration".toUpperCase(), requestParams.minAds);
                            }
                            // token goes under ERRORCODE for VAST_ERROR and under AD_ERROR for
                            // every other event.
                            if (requestParams.token != null) {
                                if (requestParams.eventType == EventType.VAST_ERROR) {
                                    trackingSource.put("errorcode".toUpperCase(), requestParams.token);
                                } else {
                                    trackingSource.put("ad_error".toUpperCase(), requestParams.token);
                                }
                            }

                            if (adData.getMacroMapping() != null) {
                                trackingSource.put("ce_macro_mapping".toUpperCase(),
                                        adData.getMacroMapping());
                            }

                            bundle.putString("tracking_source", trackingSource.toString());
                        } catch (Throwable e) {
                            DebugLog.logException(e);
                        }
                        // The report goes to the tracker's own manager, not to the controller's
                        // bus; a failure while building tracking_source above only drops that key.
                        triggerTracker.manager.onEvent(bundle);
                        dispatched = response.allowRepeat;
                    } else {
                        if (ServerUrls.developMode) {
                            DebugLog.warn("no " + requestParams.eventType.toString());
                        }
                    }
                }

                // Stores now as the last time for this event, starting the guard; allowRepeat
                // responses skip this, so they can be reported again at once.
                if (!dispatched) {
                    mediationIdMap.put(requestParams.eventType, currentTime);
                }
            }
        }

        // Listener callbacks need the ad; without one nothing more happens.
        if (requestParams.ad == null) {
            return;
        }
        int prices = 0;

        // The ad id is what the listener callbacks receive, as a decimal string.
        prices = requestParams.ad.getAdId();

        ADEventListener listener;
        if (eventListener != null) {
            listener = eventListener.get();
        } else {
            listener = null;
        }

        EventType eventType = requestParams.eventType;
        // The click URL comes from the ad's own getResponse, not from the trigger lookup above, so
        // it is looked up even when the report was suppressed.
        TriggerResponse response = requestParams.ad.getResponse(
                requestParams.adUnitId, eventType);

        if (listener != null) {
            // Only clicks and impressions reach the listener, each run on callbackExecutor, off
            // the calling thread and in order.
            switch (eventType) {
                case CLICK:
                    String url = null;
                    if (response != null) {
                        url = response.getUrl();
                    }
                    callbackExecutor.execute(new ClickRunnable(listener, prices, url));
                    break;
                case IMPRESSION:
                    callbackExecutor.execute(new ImpressionRunnable(listener, prices));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts APP_REQUEST with the request time as app_req_token and the other values under their
     * keys; it needs only the bus, not enabled or ready.
     */
    public void trackAppRequest(long requestTime, String placement, String campaignKey,
                                long timeDispatched, int loadedCount, InternalRequestInfo params) {
        if (eventBus == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("type", EventBus.Event.APP_REQUEST.ordinal());
        bundle.putLong("app_req_token", requestTime);
        bundle.putString("placement", placement);
        bundle.putString("ad_breaks", campaignKey);
        bundle.putLong("ctd", timeDispatched);
        bundle.putInt("code", loadedCount);
        bundle.putParcelable("request_info", params);
        eventBus.onEvent(bundle);
    }

    /**
     * Stores the tags in the SDK context, even a null or empty list, and then logs them. Join
     * example: ["a","b"] builds "a,b," and dropping the last character gives "a,b".
     */
    public void setAudienceTags(List<String> targetIds) {
        if (!enabled) {
            return;
        }

        if (adConfig == null) {
            return;
        }

        adConfig.setAudienceTags(targetIds);

        if (targetIds == null || targetIds.size() == 0) {
            DebugLog.verbose(ServerUrls.clientName,
                    "Audience targeting is empty", new Object[0]);
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (String t : targetIds) {
            builder.append(t).append(",");
        }

        builder.setLength(builder.length() - 1);

        String messages = String.format("AudienceTargeting : set [%s]",
                builder.toString());

        DebugLog.verbose(ServerUrls.clientName, messages, new Object[0]);
    }

    /**
     * Returns when the size is unchanged; otherwise stores the new size in the SDK context before
     * resizing the in-memory cache.
     */
    public void setBitmapCacheSize(int size) {
        if (!enabled || imageCache == null) {
            return;
        }

        int current = imageCache.memoryCache.maxSize();
        if (current == size) {
            return;
        }

        adConfig.setBitmapCacheSize(size);
        imageCache.setCacheSize(size);

        String message = "Maximum bitmap cache size: %s";
        DebugLog.verbose(ServerUrls.clientName, message,
                new Object[]{String.valueOf(size)});
    }

    /**
     * Before ready the change is queued as an AttachTask through enqueueEvent and handed on by
     * flushEvents once ready; after ready it is sent at once.
     */
    public void attachAdView(final boolean attached, AdData adData) {
        if (!enabled) {
            return;
        }

        if (!ready) {
            enqueueEvent(new AttachTask(this, attached, adData));
            return;
        }

        notifyAdAttached(attached, adData);
    }

    /**
     * Delivers a click to the app listener with the ad id as a string and the response URL, which
     * may be null; exceptions from the listener are dropped.
     */
    private class ClickRunnable implements Runnable {
        public final ADEventListener listener;
        public final int adId;
        public final String assetId;

        public ClickRunnable(ADEventListener listener,
                             int adId, String assetId) {
            this.listener = listener;
            this.adId = adId;
            this.assetId = assetId;
        }

        @Override
        public void run() {
            try {
                listener.onAdClick(String.valueOf(adId), assetId);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Delivers an impression to the app listener with the ad id as a string; exceptions from the
     * listener are dropped.
     */
    private class ImpressionRunnable implements Runnable {
        public final ADEventListener listener;
        public final int adId;

        public ImpressionRunnable(ADEventListener listener, int adId) {
            this.listener = listener;
            this.adId = adId;
        }

        @Override
        public void run() {
            try {
                listener.onAdImpression(String.valueOf(adId));
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Turns connectivity broadcasts into CONNECTIVITY_ACTION events on the controller's bus.
     * Registration happens in the constructor on the application context, and a failure there is
     * ignored, leaving the receiver unregistered.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        public ConnectivityReceiver() {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                AdController.this.context.registerReceiver(this, intentFilter);
            } catch (Exception ignore) {
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", EventBus.Event.CONNECTIVITY_ACTION.ordinal());
                    eventBus.onEvent(bundle);
                }
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }

        public void stop() {
        }

    }

    /**
     * Handles the three events in dataEventTypes once enabled and ready; anything thrown is
     * logged.
     */
    @Override
    public void onEvent(Bundle bundle) {
        try {
            if (!enabled || !ready) {
                return;
            }

            // The type is an enum ordinal, so producers and this lookup rely on the same
            // EventBus.Event order.
            EventBus.Event type = EventBus.Event.values()[bundle.getInt("type")];
            if (type == EventBus.Event.DATA_SERVING_CFG_CHANGED) {
                RemoteConfig config = getServingConfig();
                if (config != null) {
                    // A new serving config updates the guard time used by trackAdEvent and the
                    // viewability switch.
                    triggerTracker.setTimeout(config.getTrackingGuardTime());
                    connectionMonitor.setEnabled(config.viewabilityEnabled);
                }
            } else if (type == EventBus.Event.SDK_ERROR) {
                if (adConfig == null || adConfig.getRemoteConfig() == null) {
                    return;
                }

                // only a sampled share of errors is reported
                double errorRate = 1.0 * new Random().nextDouble() + 0.0;

                // nextDouble lies in [0, 1), so with errorReportRatio 0.25 about one error in four
                // is reported, 1 reports all and 0 none.
                if (errorRate < adConfig.getRemoteConfig().errorReportRatio) {
                    String stackTrace = bundle.getString("error_message", "");
                    String message = bundle.getString("error_reason", "");
                    ArrayList<String> trace = bundle.getStringArrayList("error_stack");
                    adController.eventReporter.reportError(message, stackTrace, trace);
                }
            } else if (type == EventBus.Event.SDK_SHUT_DOWN) {
                // Shutdown clears enabled, so most entry points return early from now on, sets the
                // core manager's started flag, shuts down the loader and unregisters the
                // connectivity receiver; if that receiver was never registered, the exception is
                // logged.
                enabled = false;
                adController.started = true;
                adController.loader.shutdown();
                context.unregisterReceiver(connectivityReceiver);
            }
        } catch (Throwable tr) {
            DebugLog.logException(tr);
        }
    }

    /**
     * Records when a placement was used, for guard times: the placement must map to a group with a
     * non-empty name. The time is stored under the group-and-placement key when the placement has
     * a guard time and under the group-only key when the group has one; both may be written.
     */
    public void recordPlacementUse(String placement, long timestamp) {
        if (!enabled) {
            return;
        }

        if (impressionSender == null) {
            return;
        }

        AdGroup adGroup = impressionSender.store.getGroupByPlacement(placement);
        String mediationId = null;
        if (adGroup != null) {
            mediationId = adGroup.name;
        }

        if (impressionSender.store == null ||
                StringUtils.isEmpty(mediationId) || StringUtils.isEmpty(placement)) {
            return;
        }

        // The serving config is read through the singleton returned for the sender's context.
        AdController controller = AdController.getInstance(impressionSender.context);
        RemoteConfig config = controller.getServingConfig();

        if (config == null || config.adServingConfig == null) {
            return;
        }

        if (config.getPlacementGuardTime(placement) != 0L) {
            impressionSender.putLong(impressionSender.joinKey(mediationId,
                    placement), timestamp);
        }

        if (config.getPlacementGroupGuardTime(mediationId) != 0L) {
            impressionSender.putLong(impressionSender.joinKey(mediationId, null), timestamp);
        }
    }

}
