/*
 * Receives EventBus events and hands them to a handler thread, where grouped message handlers act
 * on them. As an EventBus.Listener it declares handledEvents. onEvent wraps each Bundle in a
 * Message whose what is the Bundle's "type" int. A dispatcher such as MessageDispatcher then looks
 * that int up in handlers, which the constructor fills with Event ordinals mapped to five handler
 * objects. The object also holds state those handlers receive through it: the session id, per-path
 * counters kept while status is not 2, and the collaborators passed in or built at construction.
 */
package ad.manager;


import display.layout.AdClient;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.SparseArray;

import ad.mediation.AdRepository;
import analytics.events.EventReporter;
import app.ad.schedule.PrefetchScheduler2;
import app.advertising.ConstraintChecker;
import app.advertising.ErrorReporter;
import app.advertising.StringUtils;
import app.callback.ActionListenerE;
import app.callback.ActionListenerI;
import app.callback.ActionListenerK;
import app.handler.AdMessageHandler;
import app.handler.DataMessageHandler;
import app.handler.NetworkStateHandler;
import app.handler.SdkEventHandler;
import app.handler.SessionMessageHandler;
import ads.tracking.cache.JavaScriptBuilder;
import ads.tracking.cache.TrackingCache;
import display.layout.SdkContext;
import display.layout.ConfigUpdater;
import display.layout.DownloadManager;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class AdManager implements EventBus.Listener {
	public enum Signal {
		PROFILE_READY,
		NETWORK_CHANGE
	};
	
	/**
	 * Callback type stored in handlers; each group handler receives the Message built in onEvent,
	 * with the original Bundle as its data.
	 */
	public interface MessageHandler { void onMessage(Message msg); }
	
	public Context 								context									= null;

	public EventBus								bus										= null;
	public DownloadManager							downloadManager								= null;

	public SdkContext								remoteConfig							= null;
	public AdRepository							dataStore								= null;
	public ConfigUpdater							sessionState							= null;
	
	public PrefetchScheduler2						loader									= null;

	public AdClient								httpClient								= null;
	public EventReporter							eventReporter								= null;
	public RequestState							requestState									= null;
	
	/**
	 * Keyed by EventBus.Event ordinal, so the keys shift if Event constants are reordered; an
	 * event with no entry here has no handler.
	 */
	public SparseArray<MessageHandler> 			handlers 								= null;
	/**
	 * Target of every Message built in onEvent, so it must be assigned before any event arrives.
	 */
	public Handler									handler									= null;
	public HandlerThread							thread									= null;
	public ActionListenerI							clock									= null;
	public ActionListenerK							itemStore								= null;
	public ExecutorService executor 													= null;

	public int										pending									= 0;
	/**
	 * Readiness state: 2 means ready (see isReady), and incrementCount only updates counts while
	 * it holds another value.
	 */
	public int										status									= 2;

	public WeakReference<Object> 					activityRef								= null;
	public boolean									started									= false;
	public WeakReference<Object>					foregroundRef							= null;
	/**
	 * Per-path counters read and written only by the synchronized incrementCount and resetCounts.
	 */
	public Map<String, Integer>					counts									= null;

	/**
	 * Guarded by this object's monitor through getSessionId and generateSessionId; the constructor
	 * sets the first value.
	 */
	public String									sessionId								= null;
	
	public ActionListenerE							provider								= null;
	
	public SdkEventHandler sdkEvents = null;
	public DataMessageHandler dataEvents                                                = null;
	public SessionMessageHandler sessionEvents                                           = null;
	public AdMessageHandler adEvents                                                     = null;
	public NetworkStateHandler networkEvents        									= null;
	
	public Map<String, Boolean> flags                                                    = new HashMap<String, Boolean>();
	/**
	 * Returned to the bus by getEventTypes, so the bus forwards only these types.
	 * LIMIT_AD_TRACKING_CHANGED is listed but has no entry in handlers, so it reaches the handler
	 * thread and is then skipped by a dispatcher like MessageDispatcher.
	 */
	public final EventBus.Event[] handledEvents 										= new EventBus.Event[] { 
            EventBus.Event.SDK_INIT, 
            EventBus.Event.SDK_FINI,
            EventBus.Event.SESSION_START,
            EventBus.Event.SESSION_END,
            EventBus.Event.DATA_ADLIST_CHANGED,
            EventBus.Event.DATA_SERVING_CFG_CHANGED,
            EventBus.Event.DATA_PH_CFG_CHANGED,
            EventBus.Event.DATA_ASSET_READY,
            EventBus.Event.DATA_UNIT_RESOLVE_COMPLETE,
            EventBus.Event.ACTIVE_PLACEMENT,
            EventBus.Event.TASK_BACKGROUND_FETCH,
            EventBus.Event.TASK_ADPREVIEW,
            EventBus.Event.TASK_SNAPSHOT,
            EventBus.Event.TASK_DOWNLOAD_PREVIEW_OK,
            EventBus.Event.DOWNLOAD_STRATEGY_CHANGED, 
            EventBus.Event.AD_EVENT, 
            EventBus.Event.AD_REQUEST,
            EventBus.Event.AD_NETWORK_REQUEST,
            EventBus.Event.AD_FLYING_REQUEST,
            EventBus.Event.AD_REMOVE,
            EventBus.Event.APP_REQUEST,
            EventBus.Event.TRIGGER_EVENT,
            EventBus.Event.VIDEO_VIEW,
            EventBus.Event.AD_FETCH, 
            EventBus.Event.NETWORK_CHANGED, 
            EventBus.Event.DATA_AUDIENCE_TARGETING_CHANGED,
            EventBus.Event.LIMIT_AD_TRACKING_CHANGED,
            EventBus.Event.PRELOAD_PROCESS,
            EventBus.Event.SDK_SHUT_DOWN,
            EventBus.Event.SDK_DOWNLOAD_TRAFFIC,
            EventBus.Event.ACTIVITY_RESUME,
            EventBus.Event.ACTIVITY_PAUSE,
            EventBus.Event.AD_MODE_CHANGED,
            EventBus.Event.CONNECTIVITY_ACTION
    };
	
	public String 									appKey									= null;
	
	/**
	 * Stores the collaborators and then builds the handler groups. One handler object serves every
	 * event of its group, so any state inside a handler is shared across those events. If the same
	 * ordinal is put twice, the later put replaces the earlier handler.
	 */
	public AdManager(Context context, EventBus bus, SdkContext remoteConfig, AdRepository dataStore, PrefetchScheduler2 loader, ConfigUpdater sessionState, ExecutorService em, EventReporter eventReporter, AdClient httpClient, final DownloadManager downloadManager, RequestState requestState) {
		super();

		this.context = context;
		this.bus = bus;
		this.remoteConfig = remoteConfig;
		this.dataStore = dataStore;
		this.loader = loader;
		this.sessionState = sessionState;
		this.executor = em;
		this.eventReporter = eventReporter;		
		this.httpClient = httpClient;
		this.downloadManager = downloadManager;
		this.requestState = requestState;
		
		// Must exist before the handlers below, since four of them take it; ConfigProvider reads
		// remoteConfig and itemStore back through this object.
		provider = new ConfigProvider(this);
		
		// Background-priority thread for message handling; constructing a HandlerThread does not
		// start it, and its Looper is only available after start().
		this.thread = new HandlerThread("SchedulerThread", Process.THREAD_PRIORITY_BACKGROUND);
		this.counts = new HashMap<String, Integer>();
        // Gives the manager a session id from construction onward, before any session event is
        // handled.
        generateSessionId();

		this.sdkEvents = new SdkEventHandler(this, this.remoteConfig, provider, executor);
		this.dataEvents = new DataMessageHandler(this, provider);
		this.sessionEvents = new SessionMessageHandler(this, provider, new ConstraintChecker());
		this.adEvents = new AdMessageHandler(this, this.remoteConfig, provider);
		this.networkEvents = new NetworkStateHandler(this);
		
		// Map from Event ordinal to handler group; MessageDispatcher looks msg.what up here.
		this.handlers = new SparseArray<MessageHandler>();
		this.handlers.put(EventBus.Event.SDK_INIT.ordinal(), sdkEvents);
		this.handlers.put(EventBus.Event.SDK_FINI.ordinal(), sdkEvents);
		this.handlers.put(EventBus.Event.TASK_ADPREVIEW.ordinal(), sdkEvents);
		this.handlers.put(EventBus.Event.TASK_SNAPSHOT.ordinal(), sdkEvents);
		this.handlers.put(EventBus.Event.TASK_DOWNLOAD_PREVIEW_OK.ordinal(), sdkEvents);
		this.handlers.put(EventBus.Event.SDK_SHUT_DOWN.ordinal(), sdkEvents);
		this.handlers.put(EventBus.Event.SDK_DOWNLOAD_TRAFFIC.ordinal(), sdkEvents);
		
		this.handlers.put(EventBus.Event.SESSION_START.ordinal(), sessionEvents);
		this.handlers.put(EventBus.Event.SESSION_END.ordinal(), sessionEvents);
		this.handlers.put(EventBus.Event.TASK_BACKGROUND_FETCH.ordinal(), sessionEvents);
		this.handlers.put(EventBus.Event.DATA_AUDIENCE_TARGETING_CHANGED.ordinal(), sessionEvents);
		this.handlers.put(EventBus.Event.PRELOAD_PROCESS.ordinal(), sessionEvents);
		this.handlers.put(EventBus.Event.ACTIVITY_RESUME.ordinal(), sessionEvents);
		this.handlers.put(EventBus.Event.ACTIVITY_PAUSE.ordinal(), sessionEvents);
		this.handlers.put(EventBus.Event.AD_MODE_CHANGED.ordinal(), sessionEvents);
		this.handlers.put(EventBus.Event.CONNECTIVITY_ACTION.ordinal(), sessionEvents);

		this.handlers.put(EventBus.Event.DATA_ADLIST_CHANGED.ordinal(), dataEvents);
		this.handlers.put(EventBus.Event.DATA_SERVING_CFG_CHANGED.ordinal(), dataEvents);
		this.handlers.put(EventBus.Event.DATA_PH_CFG_CHANGED.ordinal(), dataEvents);
		this.handlers.put(EventBus.Event.DATA_ASSET_READY.ordinal(), dataEvents);
		this.handlers.put(EventBus.Event.ACTIVE_PLACEMENT.ordinal(), dataEvents);
		this.handlers.put(EventBus.Event.DATA_UNIT_RESOLVE_COMPLETE.ordinal(), dataEvents);

		this.handlers.put(EventBus.Event.AD_EVENT.ordinal(), adEvents);
		this.handlers.put(EventBus.Event.AD_REQUEST.ordinal(), adEvents);
		this.handlers.put(EventBus.Event.AD_NETWORK_REQUEST.ordinal(), adEvents);
		this.handlers.put(EventBus.Event.AD_FLYING_REQUEST.ordinal(), adEvents);
		this.handlers.put(EventBus.Event.AD_REMOVE.ordinal(), adEvents);
		this.handlers.put(EventBus.Event.VIDEO_VIEW.ordinal(), adEvents);
		this.handlers.put(EventBus.Event.AD_FETCH.ordinal(), adEvents);
		this.handlers.put(EventBus.Event.APP_REQUEST.ordinal(), adEvents);
		this.handlers.put(EventBus.Event.TRIGGER_EVENT.ordinal(), adEvents);
				
		this.handlers.put(EventBus.Event.NETWORK_CHANGED.ordinal(), networkEvents);
		this.handlers.put(EventBus.Event.DOWNLOAD_STRATEGY_CHANGED.ordinal(), networkEvents);
	}

	/**
	 * Static accessors that read the fields directly, without synchronization.
	 */
	public static Context contextOf(AdManager am) {
		return am.context;
	}
	
	public static String appKeyOf(AdManager am) {
		return am.appKey;
	}

	public synchronized String getSessionId() {
		return sessionId;
	}

	// - Create a new session id for this session.
	public synchronized void generateSessionId() {
		// Replaces the id with a fresh 10-character random string; the shared monitor with
		// getSessionId makes the new value visible to readers on other threads.
		sessionId = StringUtils.randomString(10);
	}
	
	public EventReporter getEventReporter() {
		return eventReporter;
	}
	
	/**
	 * Installs a TrackingCache backed by provider into JavaScriptBuilder; any Throwable, Errors
	 * included, is reported on the bus instead of reaching the caller.
	 */
	public void startBackgroundTask() {
		try {
			JavaScriptBuilder.install(new TrackingCache(provider));
		} catch(Throwable ex) {
			ErrorReporter.report(bus, ex);
		}
	}

	/**
	 * incrementCount relies on this to stop counting once the manager is ready.
	 */
	public boolean isReady() { return status == 2; }
	
	/**
	 * Delegates to the session state's shouldUpdateNow, so the answer follows that object's rules
	 * rather than any field here.
	 */
	public boolean isSessionActive() {
		return sessionState.shouldUpdateNow();
	}
	
	/**
	 * Runs on the caller's thread and only enqueues the work. The Bundle's "type" int must be an
	 * Event ordinal to match a key in handlers, and the Bundle travels as the message data, so
	 * handlers read their arguments from it.
	 */
	@Override
	public void onEvent(Bundle events) {
		// - Presume all events are asynchronous. 
		Message msg = android.os.Message.obtain(handler, events.getInt("type"));
		msg.setData(events);
		msg.sendToTarget();
	}
	
	@Override
	public List<EventBus.Event> getEventTypes() {
		return Arrays.asList(handledEvents);
	}
	
	/**
	 * Returns the updated count for path, or -1 when the manager is ready or path is null.
	 * Example: with status 1, calls with "a", "a", "b" return 1, 2, 1. Once status becomes 2,
	 * every call returns -1 and counts keeps its last values until resetCounts.
	 */
	public synchronized int incrementCount(String path) {
		// - Counting only happens while status is not 2.
		if(isReady() || path == null) return -1;	

		// A missing key counts as 0, so the first call for a path stores and returns 1.
		int count = counts.get(path) == null ? 0 : counts.get(path).intValue();
		count++;
		counts.put(path, count);
		return count;
	}
	
	/**
	 * Shares the monitor with incrementCount, so a reset never interleaves with an increment.
	 */
	public synchronized void resetCounts() {
		counts.clear();
	}

	/**
	 * Passes the raw JSON to remoteConfig.update on the caller's thread, outside both the monitor
	 * and the handler thread.
	 */
	public void updateConfig(JSONObject data) {
		remoteConfig.update(data);
	}
}
