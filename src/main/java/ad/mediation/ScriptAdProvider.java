/*
 * Connects one configured ad provider to its script engine and to the repository. start posts a
 * CacheExpiryCheck once, and load builds the engine when the provider's .script file exists,
 * requests ads and posts a ScriptMapSaver. requestAds sends getAdListTag or getAdUnits through
 * callScript, which counts pending calls and posts a FunctionInvokeTask; releaseCall lowers the
 * count and drops the engine and repository once a destroyed provider is idle. The script calls
 * back into invokeFunction by name, and the first READY event cancels a ReadyNotifier armed for 20
 * seconds per request.
 */
package ad.mediation;

import display.layout.ServerUrls;
import d.k.d.loader.config.AdPlaybackStats;
import d.k.d.loader.config.ProviderConfig;
import d.k.d.loader.config.UnitConfig;
import ad.queue.AdConfig2;
import ad.queue.AdGroup;
import app.advertising.DebugLog;
import app.advertising.ErrorReporter;
import app.advertising.StringUtils;
import scripting.engine.ScriptEngine;
import scripting.engine.ScriptHost;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ScriptHost so the engine's function calls land in invokeFunction; most methods return
 * early once destroyed is set.
 */
public class ScriptAdProvider implements ScriptHost
{
    /**
     * Type of the values kept in sessionStore, which goes to emitEvent with every forwarded event.
     */
    public interface ScriptSession {}
    
    /**
     * Numeric ids for the function names registered in functionIds; invokeFunction switches on
     * them.
     */
    private static final int ID_EMIT = 0;
    private static final int ID_GET_APP_PROPERTY = 1;
    private static final int ID_GET_SDK_PROPERTY = 2;
    private static final int ID_GET_PROVIDER_PROPERTY = 3;
    private static final int ID_GET_VALUE = 4;
    private static final int ID_SET_VALUE = 5;
    private static final int ID_MD5 = 6;
    private static final int ID_GET_CAMPAIGN_STATUS = 7;
    private static final int ID_RANDOM = 8;
    private static final int ID_GET_SDK_CONFIG = 9;
    private static final int ID_IS_AD_BLOCKED = 10;
    private static final int ID_LOG = 11;
    private static final int ID_INVOKE = 12;
    
    public ProviderConfig provider;
    public JSONObject appInfo;
    public JSONArray segmentList;
    public List<UnitConfig> units;
    public ScriptEngine scriptEngine;
    public AdRepository adManager;
    public int sequence = 1;
    /**
     * Counts calls posted by callScript that releaseCall has not yet balanced; teardown in
     * releaseCall waits for it to reach zero.
     */
    public int pendingCalls = 0;
    /**
     * Cleared by each requestAds and set by the first READY emit, so at most one READY is
     * forwarded per request cycle.
     */
    public boolean readyEmitted;
    public JSONObject scriptMap;
    public String scriptPath;
    public HashMap<String, ScriptSession> sessionStore;
    public Map<String, Integer> functionIds;
    public boolean destroyed;
    public boolean started;
    /**
     * Set after getAdUnits is posted; ad providers skip further requests while it is true, and
     * NetworkRefreshTask only asks providers where it is false.
     */
    public boolean unitsSent;
    
    /**
     * Posted with a 20,000 ms delay by requestAds, removed by the first READY emit, and posted at
     * once by retryUpgrade after too many retries.
     */
    public Runnable timeoutTask = new ReadyNotifier(this);
    
    public ScriptAdProvider(
        AdRepository adManager,
        JSONObject appInfo,
        JSONArray segmentList,
        ProviderConfig provider,
        List<UnitConfig> units)
    {
        this.adManager = adManager;
        this.appInfo = appInfo;
        this.segmentList = segmentList;
        this.provider = provider;
        this.units = units;
        // The script path and the provider folder both come from adStorage under the provider id;
        // the folder is created below if it is missing.
        this.scriptPath = adManager.adStorage.getFilePath(provider.providerId, ".script");
        this.scriptEngine = null;
        this.sessionStore = new HashMap<String, ScriptSession>();
        
        // create provider folder
        String path = adManager.adStorage.getFilePath(provider.providerId, "");
        File directory = new File(path);
        if (!directory.exists())
        {
            directory.mkdirs();
        }
        
        started = false;
        destroyed = false;
        readyEmitted = false;
        // The names the script may call; invokeFunction ignores any other name.
        functionIds = new HashMap<String, Integer>();
        functionIds.put("emit", ID_EMIT);
        functionIds.put("getAppProperty", ID_GET_APP_PROPERTY);
        functionIds.put("getSDKProperty", ID_GET_SDK_PROPERTY);
        functionIds.put("getProviderProperty", ID_GET_PROVIDER_PROPERTY);
        functionIds.put("getValue", ID_GET_VALUE);
        functionIds.put("setValue", ID_SET_VALUE);
        functionIds.put("md5", ID_MD5);
        functionIds.put("getCampaignStatus", ID_GET_CAMPAIGN_STATUS);
        functionIds.put("random", ID_RANDOM);
        functionIds.put("getSDKConfig", ID_GET_SDK_CONFIG);
        functionIds.put("isAdBlocked", ID_IS_AD_BLOCKED);
        functionIds.put("log", ID_LOG);
        functionIds.put("invoke", ID_INVOKE);
    }
    
    /**
     * Only the first call posts the cache check; later calls, and any call after destroy, do
     * nothing.
     */
    public synchronized void start()
    {
        if (started || destroyed) return;
        started = true;
        adManager.postToAdThread(new CacheExpiryCheck(this));
    }
    
    /**
     * Neither destroyed nor started changes here; it only posts a CacheClearer unless the provider
     * is already destroyed.
     */
    public synchronized void stop()
    {
        if (destroyed) return;
        adManager.postToAdThread(new CacheClearer(this));
    }
    
    /**
     * Returns without effect when destroyed, when no engine was built, or when an ad provider
     * already sent its units; the provider lock keeps it from overlapping with start, stop and
     * resolveUnit.
     */
    public void requestAds()
    {
        synchronized (this)
        {
            if (destroyed) return;
            if (scriptEngine == null) return;
            if (provider.isAdProvider() && unitsSent) return;
            
            // request ad units
            readyEmitted = false;
            // The timeout is armed before the script call, so if the script never emits READY the
            // ReadyNotifier runs after 20,000 ms.
            adManager.handler.postDelayed(timeoutTask, 20000L);
            // ADLIST providers are asked on every request and get the stored unit expiry under
            // adlist when one exists.
            if (provider.type.equals("ADLIST"))
            {
                try
                {
                    JSONObject params = new JSONObject();
                    JSONObject adlist = adManager.getUnitExpiry(provider.providerId);
                    if (adlist != null)
                    {
                        params.put("adlist", adlist);
                    }
                    callScript("getAdListTag", params);
                }
                catch (Throwable ex)
                {
                    reportError(adManager, ex);
                }
            }
            else if (provider.isAdProvider())
            {
                if (unitsSent) return;
                
                try
                {
                    JSONObject params = new JSONObject();
                    params.put("app", appInfo);
                    params.put("segments", segmentList);
                    params.put("provider", provider.props);
                    // segments
                    JSONObject segmentObject = new JSONObject();
                    segmentObject.put("items", segmentList);
                    // segments is put twice; the later put replaces the raw array, so the script
                    // receives an object with an items array, the same shape as units.
                    params.put("segments", segmentObject);
                    // units
                    JSONArray unitList = new JSONArray();
                    for (UnitConfig unit: units)
                    {
                        unitList.put(unit.props);
                    }
                    JSONObject unitObject = new JSONObject();
                    unitObject.put("items", unitList);
                    params.put("units", unitObject);
                    // placement groups
                    AdConfig2 adConfig = adManager.config.adConfig;
                    JSONObject groupObject = new JSONObject();
                    for (AdGroup adGroup: adConfig.groups)
                    {
                        // Each placement group is sent as its name mapped to its type string;
                        // groups sharing a name keep the last type.
                        groupObject.put(adGroup.name, adGroup.type.toString());
                    }
                    params.put("placement_groups", groupObject);
                    callScript("getAdUnits", params);
                    // Set only when building params and posting succeed, so after an exception the
                    // next request tries getAdUnits again.
                    unitsSent = true;
                }
                catch (Throwable ex)
                {
                    reportError(adManager, ex);
                }
            }
        }
    }
    
    /**
     * Not synchronized, because requestAds takes the lock itself; without a script file no engine
     * is built and requestAds returns early, but the ScriptMapSaver is still posted.
     */
    public final void load()
    {
        if (destroyed) return;
        
        try
        {
            if (adManager.adStorage.exists(scriptPath))
            {
                initScriptEngine();
            }
            requestAds();
            adManager.postToAdThread(new ScriptMapSaver(this));
        }
        catch (Throwable ex)
        {
            reportError(adManager, ex);
        }
    }
    
    /**
     * Builds one object per pending ad from countPendingFor: ad_id from adId, creative_id from
     * placement and status from unitType. On error the entries built so far are returned.
     */
    public final JSONArray getAdStatuses()
    {
        JSONArray result = new JSONArray();
        try
        {
            List<AdRepository.AdInfo> adStatus = adManager.countPendingFor(provider.providerId);
            for (AdRepository.AdInfo adInfo: adStatus)
            {
                JSONObject adObject = new JSONObject();
                adObject.put("ad_id", adInfo.adId);
                adObject.put("creative_id", adInfo.placement);
                adObject.put("status", adInfo.unitType);
                result.put(adObject);
            }
        }
        catch (Throwable ex)
        {
            reportError(adManager, ex);
        }
        return result;
    }
    
    /**
     * The stored script_map preference seeds the engine, falling back to an empty object when it
     * is missing or not valid JSON; if the engine cannot be created, scriptEngine stays null and
     * requestAds does nothing.
     */
    public final void initScriptEngine()
    {
        try
        {
            scriptMap = new JSONObject(getMacro("script_map", "{}"));
        }
        catch (Throwable ex)
        {
            scriptMap = new JSONObject();
        }
        
        try
        {
            scriptEngine = new ScriptEngine(scriptPath, scriptMap);
            scriptEngine.host = this;
        }
        catch (Throwable ex)
        {
            reportError(adManager, ex);
        }
    }
    
    /**
     * Every post raises pendingCalls, which releaseCall lowers; calls are dropped without counting
     * once the provider is destroyed or adManager was cleared.
     */
    public final void callScript(String function, JSONObject param)
    {
        if (adManager == null) return;
        if (destroyed) return;
        
        pendingCalls++;
        adManager.postToAdThread(new FunctionInvokeTask(this, function, param));
    }
    
    /**
     * When the count reaches zero on a destroyed provider, the engine and repository are released;
     * after that getMacro returns defaults, setMacro and reportError do nothing, and callScript
     * returns early.
     */
    public static void releaseCall(ScriptAdProvider provider)
    {
        provider.pendingCalls--;
        if (provider.pendingCalls == 0 && provider.destroyed)
        {
            provider.scriptEngine = null;
            provider.adManager = null;
        }
    }
    
    /**
     * Values persist per provider id in profileDatabase, so two providers can use the same key
     * without clashing.
     */
    public final void setMacro(String key, String value)
    {
        if (adManager != null)
        {
            adManager.profileDatabase.putPreference(provider.providerId, key, value);
        }
    }
    
    public final String getMacro(String key, String defaultValue)
    {
        if (adManager != null)
        {
            return adManager.profileDatabase.getPreference(provider.providerId, key, defaultValue);
        }
        else return defaultValue;
    }
    
    /**
     * Takes the repository as an argument and skips reporting when it or its event bus is null.
     */
    public final void reportError(AdRepository adManager, Throwable ex)
    {
        if (adManager != null && adManager.eventBus != null)
        {
            ErrorReporter.report(adManager.eventBus, ex);
        }
    }
    
    /**
     * Requires start to have run. Besides building its own param, it writes the unit object into
     * the caller's extension and passes that same object as ext, so the caller also sees the added
     * unit key.
     */
    public void resolveUnit(AdPlaybackStats ad, JSONObject extension)
    {
        synchronized (this)
        {
            if (destroyed || !started) return;
            
            try
            {
                JSONObject unitObject = new JSONObject();
                {
                    unitObject.put("unit_id", ad.unitId);
                    unitObject.put("provider_id", ad.providerId);
                    unitObject.put("weight", ad.weight);
                    unitObject.put("pkey", ad.pkey);
                    unitObject.put("props", ad.props);
                    JSONArray placementArray = new JSONArray();
                    for (String adGroup: ad.placementGroups)
                    {
                        placementArray.put(adGroup);
                    }
                    unitObject.put("placement_groups", placementArray);
                }
                JSONObject param = new JSONObject();
                param.put("unit", unitObject);
                // placement_group and placement are copied to the top level of param when present,
                // and they also stay inside ext.
                if (extension.has("placement_group"))
                {
                    param.put("placement_group", extension.get("placement_group"));
                }
                if (extension.has("placement"))
                {
                    param.put("placement", extension.get("placement"));
                }
                extension.put("unit", unitObject);
                param.put("ext", extension);
                callScript("resolveUnit", param);
            }
            catch (Throwable ex)
            {
                reportError(adManager, ex);
            }
        }
    }
    
    /**
     * A retryCount above 3 stops downloading: the ReadyNotifier is posted at once, as the log
     * message says. Otherwise the provider url is fetched as text, and UpgradeCallback receives
     * the same retryCount.
     */
    public final void retryUpgrade(int retryCount)
    {
        if (destroyed) return;
        
        if (retryCount > 3)
        {
            if (ServerUrls.developMode)
            {
                DebugLog.warn("Disable ad network [%d] for this session : too many retries, skip download and emit ready", provider.providerId);
            }
            adManager.postToAdThread(timeoutTask);
            return;
        }
        
        if (ServerUrls.developMode)
        {
            DebugLog.warn("Start upgrading ad network [%d] ...", provider.providerId);
        }
        adManager.listener.getText(provider.url, new UpgradeCallback(this, retryCount));
    }
    
    /**
     * Always returns an object, which may be empty or partly filled for unknown commands or after
     * an exception; exceptions are reported rather than thrown to the engine.
     */
    @Override
    public JSONObject invokeFunction(String command, JSONObject params)
    {
        JSONObject result = new JSONObject();
        try
        {
            if (!functionIds.containsKey(command))
            {
                if (ServerUrls.developMode) DebugLog.warn("Unknown function invokation [%s]", command);
            }
            else
            {
                Integer functionId = functionIds.get(command);
                boolean shouldReportError = false;
            
                switch (functionId)
                {
                    // READY is forwarded only once
                    case ID_EMIT:
                    {
                        // Every non-READY event is forwarded; READY is forwarded, and cancels the
                        // timeout, only the first time since the last requestAds.
                        if (params.getString("type").equals("READY"))
                        {
                            if (!readyEmitted)
                            {
                                readyEmitted = true;
                                adManager.handler.removeCallbacks(timeoutTask);
                                shouldReportError = true;
                            }
                        }
                        else
                        {
                            shouldReportError = true;
                        }
                        if (shouldReportError)
                        {
                            adManager.emitEvent(
                                provider.providerId,
                                params,
                                sessionStore);
                        }
                        break;
                    }
                    
                    case ID_GET_APP_PROPERTY:
                    {
                        String key = params.optString("key");
                        String v = null;
                        
                        if (key != null)
                        {
                            if (!key.contains(":"))
                            {
                                v = appInfo.optString(params.optString("key", ""), "");
                            }
                            else
                            {
                                // A key like items:2 picks the element at index 1 of the array
                                // appInfo[items], counting from 1; parts after the second are
                                // ignored. A missing array or an index past the end gives an empty
                                // value, and a non-numeric number throws and is reported, leaving
                                // result empty.
                                String[] parts = key.split(":");
                                int offset = Integer.parseInt(parts[1]) - 1;
                                
                                JSONArray list = appInfo.optJSONArray(parts[0]);
                                if (list != null  && list.length() > offset)
                                {
                                    v = list.optString(offset, "");
                                }
                                else v = null;
                            }
                        }
                        
                        if (v == null) v = "";
                        result.put("value", v);
                        break;
                    }
                    
                    case ID_GET_SDK_PROPERTY:
                    {
                        // Resolved through the shared MacroMap, so built-ins, dispatched IDs and
                        // static macros are all reachable.
                        result.put("value", adManager.config.macroMap.resolve(params.optString("key", "")));
                        break;
                    }
                    
                    case ID_GET_PROVIDER_PROPERTY:
                    {
                        result.put("value", provider.props.optString(params.optString("key", ""), ""));
                        break;
                    }
                    
                    case ID_GET_VALUE:
                    {
                        // Reads the per-provider value stored by setValue, or an empty string when
                        // it is absent.
                        result.put("value", getMacro(params.optString("key", ""), ""));
                        break;
                    }
                    
                    case ID_SET_VALUE:
                    {
                        // Both key and value must be present; otherwise nothing is stored.
                        if (params.has("key") && params.has("value"))
                        {
                            String key = params.getString("key");
                            String value = params.getString("value");    // could be empty string
                            
                            setMacro(key, value);
                        }
                        break;
                    }
                    
                    case ID_MD5:
                    {
                        if (params.has("key"))
                        {
                            result.put("value", StringUtils.md5(params.getString("key")));
                        }
                        break;
                    }
                    
                    case ID_GET_CAMPAIGN_STATUS:
                    {
                        JSONArray statuses = getAdStatuses();
                        result.put("value", statuses);
                        break;
                    }
                    
                    case ID_RANDOM:
                    {
                        // A double in [0, 1) from Math.random.
                        result.put("value", Math.random());
                        break;
                    }
                    
                    case ID_GET_SDK_CONFIG:
                    {
                        result.put("value", adManager.config.getRemoteConfig().rawJson);
                        break;
                    }
                    
                    case ID_IS_AD_BLOCKED:
                    {
                        // getString throws when key is missing, so the call is reported and value
                        // is left unset.
                        String adId = params.getString("key");
                        // answered as Y when blocked, N otherwise
                        result.put("value", adManager.isBlocked(adId) ? "Y" : "N");
                        break;
                    }
                    
                    case ID_LOG:
                    {
                        if (ServerUrls.developMode)
                        {
                            DebugLog.warn("provider[" + provider.providerId + "]" + params.getString("key"));
                        }
                        break;
                    }
                    
                    case ID_INVOKE:
                    {
                        // Stays an empty string when adManager is gone or callFunction throws;
                        // such exceptions are only logged.
                        Object retService = "";
                        try
                        {
                            if (adManager != null)
                            {
                                String service = params.optString("command");
                                retService = adManager.callFunction(service, params.optJSONObject("param"));
                            }
                        }
                        catch (Exception e)
                        {
                            DebugLog.logException(e);
                        }
                        result.put("value", retService);
                        break;
                    }
                    
                    default:
                    {
                        break;
                    }
                }
            }
        }
        catch (Throwable ex)
        {
            reportError(adManager, ex);
        }
        return result;
    }
}
