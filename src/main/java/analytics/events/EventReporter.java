/*
 * Builds analytics events as JSON strings and queues them for upload. Before start installs the
 * file-backed queue, enqueue keeps strings in an in-memory list. start moves that list into the
 * file queue. After that, each accepted event is appended to the file queue and schedules one
 * delayed flushTask on the handler. Every report method goes buildPayload, then its own fields,
 * then sendPayload, then enqueue. flushRequests drains the per-placement RequestBatch records into
 * a single AD_REQUEST event. enqueue and flushPending synchronize on the reporter, so buffering
 * and queue hand-off do not interleave.
 */
package analytics.events;

import ad.manager.AdManager;
import android.os.Handler;
import android.util.SparseIntArray;

import com.torrobex.sdk.InternalRequestInfo;

import ad.manager.ConfigProvider;
import app.advertising.DebugLog;
import app.advertising.DeviceInfo;
import app.callback.ActionListenerE;
import display.layout.SdkContext;
import display.layout.BuildEnv;
import display.layout.RemoteConfig;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
  /**
   * Per-placement accumulator read by flushRequests. The TreeMap keeps adRequests keys ascending,
   * so {5:[..], 2:[..]} is emitted as "2" then "5". A cuePointValue of -1 keeps that field out of
   * the event. The default adBreakValue of 0 is written, since only values above -1 are included.
   */
  public class RequestBatch {
    public Map<Integer, JSONArray> adRequests = null;
    public SparseIntArray adResults  = null;
    public long elapsedTime  = 0;
    public int serialNo  = -1;
    public String appSession  = null;
    public long appReqToken  = 0;
    public int seqNo = 0;
    public int adBreakType = 0;
    public long adBreakValue = 0;
    public long cuePointValue = -1;
    public InternalRequestInfo requestInfo= null;

    public RequestBatch() {
      this.adRequests = new TreeMap<Integer, JSONArray>();
      this.adResults = new SparseIntArray();
    }
  }

  /**
   * Handed to every ReportEvent as its bufferSize; this class reads it nowhere else.
   */
  public int maxBatchSize = 30;
  public String appId = null;
  public String clientId = null;
  public String sessionKey = null;
  public int sdkVersion = 0;
  /**
   * Set by scheduleFlush; while it is true no further flushTask is posted, so at most one flush is
   * pending from here.
   */
  public boolean flushScheduled = false;
  public boolean started = false;
  /**
   * Delay before a posted flush. A negative value turns scheduling off; start replaces it with the
   * config value.
   */
  public long flushIntervalMs = 60000;
  /**
   * Minimum DURATION for video-view events. With 3000, a view of 2999 is dropped and one of 3000
   * is kept.
   */
  public long durationThresholdMs = 3000;
  public FileEventQueue fileQueue = null;
  public ExecutorService executor = null;
  /**
   * Holds serialized events until start creates fileQueue; flushPending empties it.
   */
  public List<String> pendingEvents = null;
  public Handler handler = null;
  public ActionListenerE environment = null;
  /**
   * When true, enqueue discards every event, including those arriving before start.
   */
  public boolean disabled = false;
  public boolean paused = false;
  public Map<String, String> extras = null;
  /**
   * Keyed by placement key; flushRequests empties it.
   */
  public Map<String, RequestBatch> requestBatches = null;

  /** Where the batches are posted: the remote config's tracking endpoint. */
  public String endpoint = null;
  public Runnable flushTask = new FlushTask(this);
  public Runnable retryTask = new RetryTask(this);

  public EventReporter() {
    this.pendingEvents = new LinkedList<String>();
    this.requestBatches = new HashMap<String, RequestBatch>();
  }

  /**
   * The ids, session key, SDK version and disabled flag are refreshed on every call. The queue,
   * handler and timings are set only on the first call that has a non-null config. environment
   * must be a ConfigProvider, or the cast throws.
   */
  public void start(Handler handler, RemoteConfig config, File fileDir, ActionListenerE environment, boolean disabled) {
    this.environment = environment;
    AdManager core = ((ConfigProvider) this.environment).owner;
    this.appId = core.remoteConfig.deviceId;
    this.clientId = core.remoteConfig.crystalId;

    // The app key is generated only when the owner has none, and it is stored on the owner so
    // later calls reuse it.
    if (AdManager.appKeyOf(core) == null) {
      String appKey = DeviceInfo.generateAppKey(AdManager.contextOf(core));
      core.appKey = appKey;
    }

    this.sessionKey = AdManager.appKeyOf(core);
    this.sdkVersion = BuildEnv.versionCode;
    this.disabled = disabled;

    // A second start, or one without config, stops here and keeps the existing queue and interval.
    if (this.fileQueue != null || config == null) return;

    this.handler = handler;
    this.flushIntervalMs = config.flushInterval;
    this.endpoint = config.trackingEndpoint;
    this.durationThresholdMs = config.effectiveViewTime;

    this.fileQueue = new FileEventQueue(fileDir, config.maxStorageUsage);
    this.executor = Executors.newSingleThreadExecutor();
    // started must be true before flushPending runs, because scheduleFlush does nothing while it
    // is false.
    this.started = true;

    this.flushPending();
  }

  /**
   * A deviceLevel of -1 leaves DEVICE_LEVEL out. Any JSONException is logged and the event is not
   * sent.
   */
  public void reportUpgrade(String osVersion, String model, String manufacturer, String appVer, int sdkVer, int deviceLevel, String carrier) {
    try {
      ReportEvent payload = this.buildPayload(EventType.UPGRADE, ReportCategory.APP);
      payload.putString(EventKey.OS_VERSION, osVersion);
      payload.putString(EventKey.DEVICE_MODEL, model);
      payload.putString(EventKey.MANUFACTURER, manufacturer);
      payload.putString(EventKey.APP_VERSION, appVer);
      payload.putInt(EventKey.SDK_VERSION, sdkVer);
      payload.putString(EventKey.CARRIER, carrier);
      if (deviceLevel != -1) {
        payload.putInt(EventKey.DEVICE_LEVEL, deviceLevel);
      }
      this.sendPayload(payload);
    } catch (JSONException e) { DebugLog.logException(e); }
  }

  public void reportRegister(String osVersion, String model, String manufacturer, String appVer, int sdkVer, int deviceLevel, String carrier) {
    try {
      ReportEvent payload = this.buildPayload(EventType.REGISTER, ReportCategory.APP);
      payload.putString(EventKey.OS_VERSION, osVersion);
      payload.putString(EventKey.DEVICE_MODEL, model);
      payload.putString(EventKey.MANUFACTURER, manufacturer);
      payload.putString(EventKey.APP_VERSION, appVer);
      payload.putInt(EventKey.SDK_VERSION, sdkVer);
      payload.putString(EventKey.CARRIER, carrier);
      if (deviceLevel != -1) {
        payload.putInt(EventKey.DEVICE_LEVEL, deviceLevel);
      }
      this.sendPayload(payload);
    } catch (JSONException e) { DebugLog.logException(e); }
  }

  public void reportOpen(int deviceLevel) {
    try {
      ReportEvent payload = this.buildPayload(EventType.OPEN, ReportCategory.APP);
      if (deviceLevel != -1) {
        payload.putInt(EventKey.DEVICE_LEVEL, deviceLevel);
      }
      // This flag is written straight into props rather than through a put helper, so propsDirty
      // is set by hand afterward.
      boolean noRetargeting = ((ConfigProvider) this.environment).owner.remoteConfig.isDoNotTrack();
      ReportEvent.putValue(payload.props, EventKey.NO_RETARGETING, Boolean.valueOf(noRetargeting));
      payload.propsDirty = true;
      this.sendPayload(payload);
    } catch (JSONException e) { DebugLog.logException(e); }
  }

  public void reportRemove(JSONObject custom) {
    try {
      ReportEvent payload = this.buildPayload(EventType.REMOVE, ReportCategory.NETWORK);
      payload.setProps(custom);
      this.sendPayload(payload);
    } catch (JSONException e) { DebugLog.logException(e); }
  }

  public void reportBackgroundFetch(String chargeStatus, int batteryLevel, int totalDiskSpace) {
    try {
      ReportEvent payload = this.buildPayload(EventType.BACKGROUND_FETCH, ReportCategory.APP);
      payload.putString(EventKey.BATTERY_STATUS, chargeStatus);
      payload.putInt(EventKey.BATTERY_LEVEL, batteryLevel);
      payload.putInt(EventKey.REMAINING_SPACE, totalDiskSpace);
      this.sendPayload(payload);
    } catch (JSONException e) { DebugLog.logException(e); }
  }

  public void reportNetwork(EventType type, JSONObject custom) {
    try {
      ReportEvent payload = this.buildPayload(type, ReportCategory.NETWORK);
      payload.setProps(custom);
      this.sendPayload(payload);
    } catch (JSONException e) { DebugLog.logException(e); }
  }

  /**
   * custom must be non-null, because optInt runs outside the try. A missing DURATION reads as 0
   * and is dropped whenever the threshold is positive. With a threshold of 3000, a duration of
   * 4500 is reported.
   */
  public void reportNetworkVideoView(JSONObject custom) {
    // minimum duration filter
    if (custom.optInt(EventKey.getKeyName(EventKey.DURATION)) < this.durationThresholdMs) return;

    try {
      ReportEvent payload = this.buildPayload(EventType.VIDEO_VIEW, ReportCategory.NETWORK);
      payload.setProps(custom);
      this.sendPayload(payload);
    } catch (JSONException e) { DebugLog.logException(e); }
  }

  public void reportFetch(JSONObject custom) {
    try {
      ReportEvent payload = this.buildPayload(EventType.FETCH, ReportCategory.NETWORK);
      payload.setProps(custom);
      this.sendPayload(payload);
    } catch (JSONException e) { DebugLog.logException(e); }
  }

  public void reportFetchAd(JSONObject custom) {
    try {
      ReportEvent payload = this.buildPayload(EventType.FETCH, ReportCategory.AD);
      payload.setProps(custom);
      this.sendPayload(payload);
    } catch (JSONException e) { DebugLog.logException(e); }
  }

  public void reportAdEvent(EventType event, JSONObject custom) {
    try {
      ReportEvent payload = this.buildPayload(event, ReportCategory.AD);
      payload.setProps(custom);
      this.sendPayload(payload);
    } catch (JSONException e) { DebugLog.logException(e); }
  }

  /**
   * Same duration gate as the network variant, but the event is filed under the AD category.
   */
  public void reportAdVideoView(JSONObject custom) {
    // minimum duration filter
    if (custom.optInt(EventKey.getKeyName(EventKey.DURATION)) < this.durationThresholdMs) return;

    try {
      ReportEvent payload = this.buildPayload(EventType.VIDEO_VIEW, ReportCategory.AD);
      payload.setProps(custom);
      this.sendPayload(payload);
    } catch (JSONException e) { DebugLog.logException(e); }
  }

  /**
   * Unlike reportRemove, which copies caller props into a NETWORK event, this builds an
   * AD-category REMOVE from individual fields.
   */
  public void reportAdRemoved(int content, int imp, long fileSize, String csd, int ad) {
    try {
      ReportEvent payload = this.buildPayload(EventType.REMOVE, ReportCategory.AD);
      payload.putInt(EventKey.ITEM_ID, content);
      payload.putInt(EventKey.IMPRESSIONS, imp);
      payload.putLong(EventKey.TOTAL_FILE_SIZE, fileSize);
      payload.putString(EventKey.CREATIVE_ID, csd);
      payload.putInt(EventKey.AD_VERSION, ad);
      this.sendPayload(payload);
    } catch (JSONException e) { DebugLog.logException(e); }
  }

  public void reportAdRequest(JSONObject custom) {
    try {
      ReportEvent payload = this.buildPayload(EventType.AD_REQUEST, ReportCategory.NETWORK);
      payload.setProps(custom);
      this.sendPayload(payload);
    } catch (JSONException e) { DebugLog.logException(e); }
  }

  /**
   * adBreaks must be the text of a JSON array; a parse failure drops the whole event.
   * numOfAdRequired is stored under CODE. A durationMills of -1 omits the content duration.
   */
  public void reportAppRequest(String placementKey, long appReqToken, String adBreaks, long durationMills, int numOfAdRequired, InternalRequestInfo info) {
    try {
      ReportEvent payload = this.buildPayload(EventType.APP_REQUEST, ReportCategory.ADREQ);
      payload.putString(EventKey.PLACEMENT, placementKey);
      payload.putLong(EventKey.APP_REQ_TOKEN, appReqToken);
      payload.putJsonArray(EventKey.AD_BREAKS, new JSONArray(adBreaks));
      payload.putInt(EventKey.CODE, numOfAdRequired);
      if(durationMills > -1) {
        payload.putLong(EventKey.CONTENT_TOTAL_DURATION, durationMills);
      }
      this.attachAudienceTags(payload, info);
      this.sendPayload(payload);
    } catch (JSONException e) { DebugLog.logException(e); }
  }

  /**
   * One PRELOAD event is sent per request info. The try wraps the loop, so a JSONException stops
   * the remaining items, while earlier ones are already sent.
   */
  public void reportPreload(InternalRequestInfo[] requestInfoArr) {
    try {
      for(int i= 0; i < requestInfoArr.length; i++) {
        ReportEvent payload = this.buildPayload(EventType.PRELOAD, ReportCategory.ADREQ);
        InternalRequestInfo requestInfo = requestInfoArr[i];
        String placementKey = requestInfo.getPlacement();
        payload.putString(EventKey.PLACEMENT, placementKey);
        payload.putInt(EventKey.COUNT, requestInfo.getPreloadCount());
        this.attachAudienceTags(payload, requestInfo);
        this.sendPayload(payload);
      }

    } catch (JSONException e) { DebugLog.logException(e); }
  }

  public void reportTraffic(JSONObject custom) {
    try {
      ReportEvent payload = this.buildPayload(EventType.TRAFFIC, ReportCategory.APP);
      payload.setProps(custom);
      this.sendPayload(payload);
    } catch (JSONException e) { DebugLog.logException(e); }
  }

  public void reportClose(int durationInSeconds) {
    try {
      ReportEvent payload = this.buildPayload(EventType.CLOSE, ReportCategory.APP);
      payload.putInt(EventKey.DURATION, durationInSeconds);
      this.sendPayload(payload);
    } catch (JSONException e) { DebugLog.logException(e); }
  }

  public void reportError(String reason, String message, List<String> stacks) {
    try {
      ReportEvent payload = this.buildPayload(EventType.ERROR, ReportCategory.APP);
      payload.putString(EventKey.ERROR_REASON, reason);
      payload.putString(EventKey.ERROR_MESSAGE, message);
      payload.putJsonArray(EventKey.ERROR_STACK, new JSONArray(stacks));
      this.sendPayload(payload);
    } catch (JSONException e) { DebugLog.logException(e); }
  }

  /**
   * A null from toJson means there is nothing to send, and the event is skipped.
   */
  public final void sendPayload(ReportEvent payload) {
    JSONObject report = payload.toJson();
    if (report == null) return;
    this.enqueue(report.toString());
  }

  /**
   * The checks run in order: null payload, disabled, then buffering in memory while no file queue
   * exists. If append throws, the exception is logged and no flush is scheduled for that event.
   */
  public final synchronized void enqueue(String payload) {
    if (payload == null) return;

    if (this.disabled) return;

    if (this.fileQueue == null) {
      this.pendingEvents.add(payload);
      return;
    }

    try {
      this.fileQueue.append(payload);
      this.scheduleFlush();
    } catch (Exception e) { DebugLog.logException(e); }
  }

  /**
   * Called from start right after fileQueue is created, so append has a target. A failed append is
   * logged and the loop goes on. The list is cleared after the loop either way.
   */
  public final void flushPending() {
    synchronized (this) {
      if (this.pendingEvents.size() == 0) return;

      for (String saved: this.pendingEvents) {
        try {
          this.fileQueue.append(saved);
        } catch (Exception e) { DebugLog.logException(e); }
      }

      this.scheduleFlush();
      this.pendingEvents.clear();
    }
  }

  /**
   * Not synchronized itself, but both callers hold the reporter's lock. With an interval of 60000,
   * flushTask runs about a minute later; with -1, nothing is posted.
   */
  public final void scheduleFlush() {
    if (!this.started || this.flushScheduled || this.handler == null || this.flushTask == null) return;
    if (this.flushIntervalMs < 0) return;
    this.flushScheduled = true;
    this.handler.postDelayed(this.flushTask, this.flushIntervalMs);
  }

  /**
   * Collects app, device and config identity into a new ReportEvent. extras and postExpire both
   * depend on provider.isEnabledFlag(). When it is false, extras stays null.
   */
  public final ReportEvent buildPayload(EventType event, ReportCategory category) throws JSONException {
    String appId = this.appId;
    int bufferSize = this.maxBatchSize;
    String eventName = EventType.toWireName(event);
    ConfigProvider provider = (ConfigProvider) this.environment;
    int priority = provider.owner.pending;
    long expiryDate = provider.getCacheTtl();
    String clientId = this.clientId;
    int geoId = provider.owner.remoteConfig.getGeoId();
    List<String> placementKeys = provider.getPlacementIds();
    String sessionKey = this.sessionKey;
    int sdkVer = this.sdkVersion;
    boolean postExpire = provider.isEnabledFlag();
    JSONObject extras = null;

    if (provider.isEnabledFlag()) {
      SdkContext config = provider.owner.remoteConfig;
      if (config != null) {
        // the extras JSON is parsed once and cached on the config
        if (config.extras == null) {
          // If the stored JSON fails to parse, config.extras stays null. That event then goes
          // without extras, and the parse is tried again on the next call.
          try {
            String extrasJson = config.getConfigValue(21, "{}");
            config.extras = new JSONObject(extrasJson);
          } catch (JSONException e) { DebugLog.logException(e); }
        }
        extras = config.extras;
      }
    }

    // use advertising id
    String IDFA = provider.owner.remoteConfig.idDispatcher.getValue("IDFA");

    SdkContext remoteConfig = provider.owner.remoteConfig;
    String sdkKey = remoteConfig.sdkKey;

    // gdprEnabled defaults to true when no config is available
    boolean gdprEnabled = false;

    if((null != remoteConfig) &&
        (null != remoteConfig.getRemoteConfig())) {
      gdprEnabled = provider.owner.remoteConfig.getRemoteConfig().gdprEnabled;
    } else
      gdprEnabled = true;

    return new ReportEvent(appId, bufferSize, eventName, priority, expiryDate, category, clientId, geoId, placementKeys, sessionKey, sdkVer, postExpire, extras, IDFA, sdkKey, gdprEnabled);
  }

  /**
   * Merges every RequestBatch into one AD_REQUEST event. REQUESTS and RESULTS each map placement
   * key to that placement's data. The scalar fields come from whichever batch the HashMap iterates
   * last.
   */
  public final void flushRequests() {
    if (this.requestBatches.size() == 0) return;

    try {
      long elapsedTime  = 0;
      JSONObject requests = new JSONObject();
      JSONObject repliedTypes = new JSONObject();
      int serialNo = -1;
      String appSession = null;
      long appReqToken = 0;
      int seqNo = 0;
      int adBreakType = 0;
      long adBreakValue = 0;
      long cuePointValue = -1;
      InternalRequestInfo requestInfo= null;

      for (String placementKey: this.requestBatches.keySet()) {
        RequestBatch current = this.requestBatches.get(placementKey);

        JSONObject adRequests = null;
        try {
          if (current.adRequests.size() > 0) {
            adRequests = new JSONObject();
            for (Integer key: current.adRequests.keySet()) {
              adRequests.put(String.valueOf(key), current.adRequests.get(key));
            }
          }
        } catch (Exception ex) {
          adRequests = null;
        }

        // org.json does not store a key whose value is null, so a placement with no ad requests is
        // left out of REQUESTS.
        requests.put(placementKey, adRequests);

        JSONObject adResults = null;
        try {
          if (current.adResults.size() > 0) {
            adResults = new JSONObject();
            for (int i = 0; i < current.adResults.size(); i++) {
              // SparseIntArray iterates in ascending key order, so {3→1, 1→0} becomes
              // {"1":0,"3":1}.
              adResults.put(String.valueOf(current.adResults.keyAt(i)), current.adResults.valueAt(i));
            }
          }
        } catch (Exception ex) {
          adResults = null;
        }

        repliedTypes.put(placementKey, adResults);

        elapsedTime = current.elapsedTime;
        serialNo = current.serialNo;
        appSession = current.appSession;
        appReqToken = current.appReqToken;
        seqNo = current.seqNo;
        adBreakType = current.adBreakType;
        adBreakValue = current.adBreakValue;
        cuePointValue = current.cuePointValue;
        requestInfo = current.requestInfo;
      }

      // The batches are cleared before the payload is built, so an exception after this point
      // loses them rather than leaving them for a retry.
      this.requestBatches.clear();

      ReportEvent payload = this.buildPayload(EventType.AD_REQUEST, ReportCategory.ADREQ);
      ReportEvent.putValue(payload.props, EventKey.REQUESTS, requests);
      payload.propsDirty = true;
      ReportEvent.putValue(payload.props, EventKey.RESULTS, repliedTypes);
      payload.propsDirty = true;
      payload.putLong(EventKey.ELAPSED_TIME, elapsedTime);
      payload.putInt(EventKey.SERIAL_NO, serialNo);
      payload.putString(EventKey.APP_SESSION, appSession);
      payload.putLong(EventKey.APP_REQ_TOKEN, appReqToken);
      payload.putInt(EventKey.SEQ_NO, seqNo);
      payload.putInt(EventKey.AD_BREAK_TYPE, adBreakType);
      // Values of -1 or below mean "not set" and are left out; 0 is still written.
      if(adBreakValue > -1) {
        payload.putLong(EventKey.AD_BREAK_VALUE, adBreakValue);
      }
      if(cuePointValue > -1) {
        payload.putLong(EventKey.CUE_POINT_VALUE, cuePointValue);
      }

      this.attachAudienceTags(payload, requestInfo);
      this.sendPayload(payload);
    } catch (Exception e) { DebugLog.logException(e); }
  }

  /**
   * Adds AUDIENCE_TAGS only when requestInfo is present and its tag list is non-empty.
   */
  public final void attachAudienceTags(ReportEvent payload, InternalRequestInfo requestInfo) {
    if(null != requestInfo) {
      List<String> tags = requestInfo.getTagList();
      if (null != tags && tags.size() > 0) {
        payload.putJsonArray(EventKey.AUDIENCE_TAGS, new JSONArray(tags));
      }
    }
  }
}
