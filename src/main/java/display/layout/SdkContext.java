package display.layout;

import android.content.Context;
import android.provider.Settings;

import ad.manager.EventBus;
import ad.mediation.MacroMap;
import ad.queue.AdConfig2;
import ad.queue.AdType;
import ad.queue.AdData;
import ad.queue.AdGroup;
import ad.queue.GeoInfo;
import app.advertising.DeviceInfo;
import app.advertising.TimeSource;
import display.layout.sdk.AdSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's runtime context: ids, the persisted settings, the remote config and the placement
 * groups in force, the clock corrected to server time, the macro values and request headers.
 * Settings keys: see the KEY_ constants.
 */
public class SdkContext implements EventBus.Listener {
    /** Settings key: "Y" when extra fields go with every report. */
    public static final int KEY_REPORT_EXTRAS_ENABLED = 20;
    /** Settings key: the extra fields (JSON object text). */
    public static final int KEY_REPORT_EXTRAS = 21;
    /** Settings key: the last remote config (JSON text). */
    public static final int KEY_REMOTE_CONFIG = 1;
    /** Settings key: the placement hierarchy (JSON text). */
    public static final int KEY_PLACEMENT_HIERARCHY = 2;
    /** Settings key: "Y" once the device was registered. */
    public static final int KEY_REGISTERED = 3;
    /** Settings key: the host app's version. */
    public static final int KEY_APP_VERSION = 4;
    /** Settings key: the last setup step reached. */
    public static final int KEY_SETUP_STEP = 5;
    /** Settings key: the geo id from the geo lookup. */
    public static final int KEY_GEO_ID = 6;
    /** Settings key: the geo group id from the geo lookup. */
    public static final int KEY_GEO_GROUP_ID = 7;
    /** Settings key: request counts per placement group (JSON object text). */
    public static final int KEY_PLACEMENT_COUNTS = 8;

    public final Context context;
    public final EventBus eventBus;
    public int playerMode;
    public final AdSettings preferences;
    public final Map<String, Long> longValues;
    public final AdIdDispatcher idDispatcher;
    public final TimeSource timeSource = new TimeSource(0);
    public final String deviceId;
    public final String crystalId;
    public final String appSessionId = java.util.UUID.randomUUID().toString();
    public MacroMap macroMap = null;

    public RemoteConfig config = null;
    public RemoteConfig cachedConfig = null;
    public AdConfig2 adConfig = null;
    public AdData fixedAd = null;
    public boolean adListLoaded = false;
    /** Debug mode (ConfigProvider.isDebugMode): no analytics, no prefetch constraints. */
    public boolean enabled = false;
    public boolean initialized = false;
    public boolean lowPowerMode = false;
    public boolean limitAdTracking = false;
    public boolean testMode = ServerUrls.testMode;
    public long servingGuardTime = 0;
    public String previewEndpoint = null;
    /** Ad preview is on when the remote config names a preview endpoint. */
    public boolean previewEnabled = false;
    public String sdkKey = null;
    public String userGroup = "";
    public JSONObject extras = null;
    public JSONObject previewAd = null;
    public String lastError = null;
    public int bitmapCacheSize = Integer.MIN_VALUE;
    public List<String> audienceTags = null;
    public Map<String, String> requestHeaders = null;
    public final Map<String, Integer> placementCounts = new HashMap<>();

    public SdkContext(Context context, EventBus eventBus, int playerMode, AdSettings settings, AdIdDispatcher idDispatcher) {
        this.context = context;
        this.eventBus = eventBus;
        this.playerMode = playerMode;
        this.preferences = settings;
        this.longValues = settings.longValues;
        this.idDispatcher = idDispatcher;
        this.crystalId = DeviceInfo.getSdkId(context);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.deviceId = androidId != null ? androidId : "";
        refresh();
    }

    /** Reloads the remote config and placement groups stored by the last update. */
    public synchronized void refresh() {
        String configText = preferences.getString(KEY_REMOTE_CONFIG, null);
        if (configText != null) {
            try {
                cachedConfig = RemoteConfig.parse(new JSONObject(configText));
                if (config == null) {
                    config = cachedConfig;
                }
            } catch (Exception e) {
                app.advertising.DebugLog.logException(e);
            }
        }
        String hierarchy = preferences.getString(KEY_PLACEMENT_HIERARCHY, null);
        if (hierarchy != null) {
            try {
                adConfig = AdConfig2.fromJson(new JSONObject(hierarchy));
            } catch (Exception e) {
                app.advertising.DebugLog.logException(e);
            }
        }
        String counts = preferences.getString(KEY_PLACEMENT_COUNTS, null);
        if (counts != null) {
            try {
                JSONObject json = new JSONObject(counts);
                for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String key = it.next();
                    if (!placementCounts.containsKey(key)) {
                        placementCounts.put(key, json.getInt(key));
                    }
                }
            } catch (Exception e) {
                app.advertising.DebugLog.logException(e);
            }
        }
        applyConfig();
    }

    /**
     * Takes a fetched update: "config" (remote config JSON), "placement_hierarchy" (placement
     * groups JSON), "geo" (GeoInfo: "geo_group", "geo_id"); each part is stored for the next start.
     */
    public synchronized void update(JSONObject data) {
        JSONObject remote = data.optJSONObject("config");
        if (remote != null) {
            RemoteConfig parsed = RemoteConfig.parse(remote);
            if (parsed != null) {
                config = parsed;
                cachedConfig = parsed;
                preferences.putString(KEY_REMOTE_CONFIG, remote.toString());
            }
        }
        JSONObject hierarchy = data.optJSONObject("placement_hierarchy");
        if (hierarchy != null) {
            adConfig = AdConfig2.fromJson(hierarchy);
            preferences.putString(KEY_PLACEMENT_HIERARCHY, hierarchy.toString());
        }
        JSONObject geo = data.optJSONObject("geo");
        GeoInfo geoInfo = geo != null ? GeoInfo.fromJson(geo) : null;
        if (geoInfo != null) {
            preferences.putString(KEY_GEO_ID, String.valueOf(geoInfo.geoId));
            preferences.putString(KEY_GEO_GROUP_ID, geoInfo.geoGroup);
        }
        applyConfig();
    }

    private void applyConfig() {
        if (config != null) {
            previewEndpoint = config.previewEndpoint;
            previewEnabled = previewEndpoint != null && !previewEndpoint.isEmpty();
            servingGuardTime = config.adServingConfig != null ? config.adServingConfig.servingGuardTime : 0;
        }
        macroMap = new MacroMap(this);
    }

    public RemoteConfig getRemoteConfig() {
        return config;
    }

    /** The remote config used as the serving/prefetch settings. */
    public RemoteConfig getSettings() {
        return config;
    }

    /** The serving rules in force (the remote config's ad serving section); null without one. */
    public ServingConfig getServingPolicy() {
        return config != null ? config.adServingConfig : null;
    }

    /** Assets can be made ready: the SDK storage is usable. */
    public boolean isNeedAssetReady() {
        return app.advertising.AdManager.getInstance(context).storageAvailable;
    }

    public boolean isConfigLoaded() {
        return config != null;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public TimeSource getTimeSource() {
        return timeSource;
    }

    /** Week of the year at server time, the id TimeWindow week sets are keyed by. */
    public int getWeekSlot() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeSource.getAdjustedTime());
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    public String getAppSessionId() {
        return appSessionId;
    }

    // settings

    public String getConfigValue(int key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public Map<String, String> getConfigMap() {
        synchronized (preferences) {
            return new HashMap<>(preferences.values);
        }
    }

    public boolean isRegistered() {
        return "Y".equals(preferences.getString(KEY_REGISTERED, "N"));
    }

    public void setRegistered(boolean registered) {
        preferences.putString(KEY_REGISTERED, registered ? "Y" : "N");
    }

    public String getAppVersion() {
        return preferences.getString(KEY_APP_VERSION, null);
    }

    public void setAppVersion(String version) {
        preferences.putString(KEY_APP_VERSION, version);
    }

    public void setSetupStep(String step) {
        preferences.putString(KEY_SETUP_STEP, step);
    }

    /** A serving-config change on the bus reloads the stored config. */
    @Override
    public java.util.List<EventBus.Event> getEventTypes() {
        return java.util.Collections.singletonList(EventBus.Event.DATA_SERVING_CFG_CHANGED);
    }

    @Override
    public void onEvent(android.os.Bundle event) {
        refresh();
    }

    public String getSetupStep() {
        return preferences.getString(KEY_SETUP_STEP, "0");
    }

    public int getGeoId() {
        return Integer.parseInt(preferences.getString(KEY_GEO_ID, "-1"));
    }

    public String getGeoGroupId() {
        return preferences.getString(KEY_GEO_GROUP_ID, null);
    }

    // placement groups

    public AdGroup getGroupByPlacement(String placement) {
        return adConfig != null ? adConfig.getGroupByPlacement(placement) : null;
    }

    public AdGroup getGroup(String groupName) {
        return adConfig != null ? adConfig.getGroup(groupName) : null;
    }

    /** Requests counted for a placement group over earlier sessions (merged by merge, kept by save). */
    public synchronized int getPlacementCount(String groupName) {
        Integer count = placementCounts.get(groupName);
        return count != null ? count : 0;
    }

    /** Adds request counts per group; true when any count changed. */
    public synchronized boolean merge(Map<String, Integer> counts) {
        boolean changed = false;
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            if (entry.getValue() != null && entry.getValue() != 0) {
                placementCounts.put(entry.getKey(), getPlacementCount(entry.getKey()) + entry.getValue());
                changed = true;
            }
        }
        return changed;
    }

    /** Keeps the placement counts in the settings. */
    public synchronized void save() {
        preferences.putString(KEY_PLACEMENT_COUNTS, new JSONObject(placementCounts).toString());
    }

    public List<String> getPlacementIds() {
        List<String> ids = new ArrayList<>();
        if (adConfig != null && adConfig.placementMap != null) {
            ids.addAll(adConfig.placementMap.keySet());
        }
        return ids;
    }

    /** A group known to the placement hierarchy in force. */
    public boolean isEligibleFor(AdGroup group) {
        return group != null && adConfig != null && adConfig.getGroup(group.name) != null;
    }

    /** An on-demand ("flying") request may go out for a group that does not block serving. */
    public boolean isFlyingAllowed(AdGroup group) {
        return group != null && !group.blocking;
    }

    // device and user

    public void setAdvertisingId(String id) {
        idDispatcher.update(id, limitAdTracking);
    }

    public void setLimitAdTracking(boolean limitAdTracking) {
        this.limitAdTracking = limitAdTracking;
    }

    public boolean hasAdvertisingId() {
        return idDispatcher.containsMacro("IDFA") && idDispatcher.getValue("IDFA").length() > 0;
    }

    public boolean isDoNotTrack() {
        return limitAdTracking;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public List<String> getAudienceTags() {
        return audienceTags;
    }

    public void setAudienceTags(List<String> tags) {
        this.audienceTags = tags;
    }

    public void setLowPowerMode(boolean enabled) {
        this.lowPowerMode = enabled;
    }

    /** The bitmap cache size set, or defaultSize when none was set. */
    public int getBitmapCacheSize(int defaultSize) {
        return bitmapCacheSize != Integer.MIN_VALUE ? bitmapCacheSize : defaultSize;
    }

    public void setBitmapCacheSize(int size) {
        this.bitmapCacheSize = size;
    }

    public void setPreviewAd(JSONObject ad) {
        this.previewAd = ad;
    }

    /** The type of an ad space (a campaign's placement group); UNKNOWN when none. */
    public AdType getSpaceType(String groupName) {
        AdGroup group = adConfig != null ? adConfig.getGroup(groupName) : null;
        return group != null && group.type != null ? group.type : AdType.UNKNOWN;
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    /** A failed preview request leaves no preview ad behind. */
    public void onPreviewFailed() {
        this.previewAd = null;
    }

    public void notifyError(String error) {
        this.lastError = error;
    }

    /**
     * Headers sent with every SDK request: the device's HTTP user agent.
     */
    public synchronized Map<String, String> getRequestHeaders() {
        if (requestHeaders == null) {
            Map<String, String> headers = new HashMap<>();
            String agent = System.getProperty("http.agent");
            if (agent != null) {
                headers.put("User-Agent", agent);
            }
            requestHeaders = headers;
        }
        return requestHeaders;
    }
}
