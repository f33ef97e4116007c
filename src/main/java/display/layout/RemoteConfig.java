/*
 * Turns the server's configuration JSON into one object of endpoints, intervals, thresholds and
 * flags, plus nested ServingConfig and PrefetchConfig objects. The constructor sets the defaults
 * first, and parse then reads each top-level section with opt calls. A missing section or key
 * therefore leaves the default in place, and a malformed list entry is usually skipped on its own.
 * The getters give callers fallbacks such as 0 or 15000 when the serving section is absent,
 * instead of failing. The raw JSON is kept next to the parsed fields.
 */
package display.layout;

import app.asset.Asset;
import ads.format.AdFormat;
import app.advertising.DebugLog;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig
{
    /**
     * The exact object passed to parse, kept by reference; null for a config built only by the
     * constructor.
     */
    public JSONObject rawJson;

    public long updatedTime;

    /**
     * Top-level check_interval, with 3600000 as the default both here and in parse; updatedTime
     * likewise falls back to 0.
     */
    public long checkInterval;

    public String previewEndpoint;

    // error report frequence.
    public double errorReportRatio;

    /**
     * Read from tracking_config.allow_traffic_tracking; stays false when that section or key is
     * missing.
     */
    public boolean allowTrafficTracking;

    /**
     * A HashSet, so a format listed twice in blocked_formats is stored once; empty when the key is
     * absent.
     */
    public Set<AdFormat> blockedFormats;

    /**
     * One entry of device_level_config.levels; in the JSON, level is required, while min_dpi and
     * max_dpi fall back to 0 and 10000.
     */
    static class DeviceLevel
    {
        public int level;
        public int minDpi;
        public int maxDpi;

        public DeviceLevel(int level, int minDpi, int maxDpi)
        {
            this.level = level;
            this.minDpi = minDpi;
            this.maxDpi = maxDpi;
        }
    }

    /**
     * Kept in JSON order, and empty rather than null when the section or its levels array is
     * missing.
     */
    public List<DeviceLevel> deviceLevels;

    /**
     * Set from device_level_config.tablet_level, with 3 as both the constructor default and the
     * parse fallback.
     */
    public int tabletLevel;

    /**
     * Taken from asset_config.url and null when the section or key is missing; assetUpdatedTime
     * comes from the same section and defaults to 0.
     */
    public String assetUrl;

    public long assetUpdatedTime;

    /**
     * Follows the same pattern as the asset fields, read from placement_hierarchy.
     */
    public String placementHierarchyUrl;

    public long placementHierarchyUpdatedTime;

    /**
     * The tracking fields below all come from tracking_config and share their defaults with the
     * constructor, so a missing section and a section with missing keys give the same values.
     */
    public String trackingEndpoint;

    public long flushInterval;

    public long trackingGuardTime;

    public long effectiveViewTime;

    // max retry count
    public int thirdPartyRetryCount;

    // timeout
    public int thirdPartyTimeout;

    public long sessionFlushTime;


    /**
     * Read from geographic_config; the check interval defaults to 3600000 and the endpoint to
     * null.
     */
    public String geographicEndpoint;
    public long geographicCheckInterval;


    /**
     * Defaults to 300*1024*1024 = 314572800, the same value as parse's fallback 10*1024*1024*30.
     */
    public long preservedSpaceBytes;

    /**
     * Defaults to 50*1024*1024 = 52428800, equal to parse's fallback 10*1024*1024*5.
     */
    public long maxStorageUsage;

    /** How long unused creative files are kept (storage_config.minimum_ttl). */
    public long fileRetention = 6 * 3600 * 1000;

    /**
     * Read from tag_setting; org.json's optString without a default makes the URL an empty string,
     * not null, when the section exists without a url key.
     */
    public String tagSettingUrl;
    public long tagSettingUpdatedTime;

    /**
     * Null unless ad_serving_config is present; the guard-time getters and isAdServingEnabled
     * check for null before using it.
     */
    public ServingConfig adServingConfig;

    /**
     * Null unless prefetch_config is present, and no getter here guards it, so callers must check
     * for null themselves.
     */
    public PrefetchConfig prefetchConfig;

    /**
     * Read from dmp_config; the endpoint is an empty string when the section has none, and the
     * interval defaults to 600000.
     */
    public String dmpEndpoint;
    public long dmpCheckInterval;

    /**
     * Read from ad_source_config, like the stat, cache, fill-rate and script-hold fields below;
     * the base URL is an empty string when that section has no base_url.
     */
    public String adSourceBaseUrl;
    public long adSourceCheckInterval;

    // unit stat duration
    public long unitStatDuration;

    // unit cache
    public long creativeCacheTime;

    // fill rate
    public double minimumFillRate;
    /**
     * These fields and minimumFillRate keep the constructor defaults 1.0, 0.0, 1.0 and 0.01 unless
     * ad_source_config gives them, and parse uses the same fallbacks.
     */
    public double fillRateOffset;
    public double globalFillRateWeight;
    public double targetFillRate;

    public long scriptHoldTime;

    /**
     * Read from ad_marker_config; url defaults to null and inapp to false.
     */
    public String adMarkerUrl;
    public boolean adMarkerInapp;

    // viewability criteria
    public int imageMinPercentage;   // default 50
    public int videoMinPercentage;   // default 50
    public long imageMinDuration;    // default 1000
    public long videoMinDuration;    // default 2000

    // viewability and verification configuration
    public boolean viewabilityEnabled;     // viewability enabled (default: true)
    public boolean moatEnabled;            // MOAT verification enabled (default: true)
    public boolean iasEnabled;             // IAS verification enabled (default: true)

    // GDPR compliance
    public boolean gdprEnabled;            // GDPR compliance enabled (default: true)

    /**
     * Builds a config on top of the constructor's defaults, one top-level section at a time. A bad
     * entry in the device-level loop returns null, which discards the sections already read and
     * skips the ones after it; this is the only path that returns null. A null argument throws
     * NullPointerException at the first optLong call.
     */
    public static RemoteConfig parse(JSONObject jsonResponse) {
        RemoteConfig remoteConfig = new RemoteConfig();
        remoteConfig.rawJson = jsonResponse;
        remoteConfig.updatedTime = jsonResponse.optLong("updated_time", 0);
        remoteConfig.checkInterval = jsonResponse.optLong("check_interval", 3600000L);

        JSONObject jsonServing = jsonResponse.optJSONObject("ad_serving_config");
        if ( jsonServing != null ) {
            ServingConfig config = new ServingConfig();
            config.enabled = jsonServing.optBoolean("enabled", false);
            jsonServing.optString("ad_list_base_url", null);
            config.prefetchHint = jsonServing.optString("prefetch_hint", null);
            // The fallbacks here repeat ServingConfig's constructor values, so a missing key and a
            // fresh ServingConfig agree.
            config.adListCheckInterval = jsonServing.optLong("ad_list_check_interval", 600000L);
            jsonServing.optInt("stream_serving_min_pos", 2);
            jsonServing.optInt("stream_serving_max_pos", 1000000);
            jsonServing.optInt("stream_serving_freq", 7);
            config.servingGuardTime = jsonServing.optLong("serving_guard_time", 15000);
            jsonServing.optLong("open_splash_guard_time", 3600000);
            jsonServing.optLong("section_splash_guard_time", 300000);

            config.impressionHistoryDurability = jsonServing.optLong("impression_history_durability", 86400000L);
            config.coverCaptureOffset = jsonServing.optLong("cover_capture_offset", 100L);
        
            // Entries that lack group or serving_guard_time are skipped, and so are non-objects,
            // whose getJSONObject call throws into the outer catch. Duplicate groups are all
            // appended, but lookup returns the first.
            JSONArray jsonArray = jsonServing.optJSONArray("group_serving_configs");
            if ( jsonArray != null ) {
                for (int i = 0; i != jsonArray.length(); ++i) {
                    try {
                        JSONObject jsonItem = jsonArray.getJSONObject(i);
                        ServingConfig.GroupGuardTime item;
                        if (jsonItem != null) {
                            try {
                                item = new ServingConfig.GroupGuardTime();
                                item.group = jsonItem.getString("group");
                                item.servingGuardTime = jsonItem.getLong("serving_guard_time");
                            } catch (Exception e) {
                                item = null;
                            }
                        } else {
                            item = null;
                        }
                        if ( item != null ) {
                            config.groupGuardTimes.add(item);
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
            }

            // Keyed by name, so a later entry with the same name replaces an earlier one; each
            // entry needs both name and value, e.g. {"name":"top","value":5000} maps top to 5000.
            jsonArray = jsonServing.optJSONArray("placement_group_request_guard_time");
            if ( jsonArray != null ) {
                for (int i = 0; i != jsonArray.length(); ++i) {
                    try {
                        JSONObject jsonItem = jsonArray.getJSONObject(i);
                        ServingConfig.PlacementGroupGuardTime item;
                        if (jsonItem != null) {
                            try {
                                item = new ServingConfig.PlacementGroupGuardTime();
                                item.name = jsonItem.getString("name");
                                item.value = jsonItem.getLong("value");
                            } catch (Exception e) {
                                item = null;
                            }
                        } else {
                            item = null;
                        }
                        if ( item != null ) {
                            config.placementGroupGuardTimes.put(item.name, item);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // Follows the same rules as the group request guard times, stored per placement name;
            // getPlacementGuardTime reads from this map.
            jsonArray = jsonServing.optJSONArray("placement_request_guard_time");
            if ( jsonArray != null ) {
                for (int i = 0; i != jsonArray.length(); ++i) {
                    try {
                        JSONObject jsonItem = jsonArray.getJSONObject(i);
                        ServingConfig.PlacementGuardTime item;
                        if (jsonItem != null) {
                            try {
                                item = new ServingConfig.PlacementGuardTime();
                                item.name = jsonItem.getString("name");
                                item.value = jsonItem.getLong("value");
                            } catch (Exception e) {
                                item = null;
                            }
                        } else {
                            item = null;
                        }
                        if ( item != null ) {
                            config.placementGuardTimes.put(item.name, item);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // DismissTimeRule.parse returns null for entries without a types array, and those
            // entries are dropped here.
            jsonArray = jsonServing.optJSONArray("placement_group_dismiss_time");
            if ( jsonArray != null ) {
                for (int i = 0; i != jsonArray.length(); ++i) {
                    try {
                        JSONObject jsonRule = jsonArray.getJSONObject(i);
                        ServingConfig.DismissTimeRule item
                                = ServingConfig.DismissTimeRule.parse(jsonRule);
                        if ( item != null ) {
                            config.placementGroupDismissTimes.put(item.name, item);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        
            // ad rules
            ServingConfig.parseRules(jsonServing.optJSONArray("placement_ad_display_control"), config.placementAdRules); 
            // Both calls leave their map empty when the key is missing, because parseRules ignores
            // a null array.
            ServingConfig.parseRules(jsonServing.optJSONArray("placement_group_ad_display_control"), config.placementGroupAdRules); 

            // Assigned only after every sub-list is parsed, and those loops catch their own
            // errors, so adServingConfig is either null or fully populated.
            remoteConfig.adServingConfig = config;
        }

        // prefetch config
        JSONObject jsonPrefetch = jsonResponse.optJSONObject("prefetch_config");
        if (jsonPrefetch != null) {
            // A new PrefetchConfig starts from its own constructor defaults, and each fallback
            // below repeats the matching default.
            PrefetchConfig pfconfig = new PrefetchConfig();
            pfconfig.debugTracking = jsonPrefetch.optBoolean("debug_tracking", false);

            jsonPrefetch.optLong("behavior_window", 259200000L);
            // The JSON key for forecastWindow is forecast.
            pfconfig.forecastWindow = jsonPrefetch.optLong("forecast", 21600000L);
            
            pfconfig.backgroundFetchInterval
                    = jsonPrefetch.optLong("background_fetch_interval", 10800000L);
            pfconfig.decisionTime
                    = jsonPrefetch.optLong("decision_time", 3000L);
            pfconfig.highBatteryLevelThreshold
                    = jsonPrefetch.optInt("high_battery_level_threshold", 15);
            pfconfig.disablePredictivePrefetch
                    = jsonPrefetch.optBoolean("disable_predictive_prefetch", false);
            pfconfig.disableBackgroundFetch
                    = jsonPrefetch.optBoolean("disable_background_fetch", true);

            // Constraint names go to valueOf without upper-casing, so they must match the enum
            // exactly: WIFI_ONLY is added, while wifi_only throws and is logged and skipped.
            JSONArray jsonArray = jsonPrefetch.optJSONArray("background_fetch_constraints");
            if (jsonArray != null) {
                for (int i = 0; i != jsonArray.length(); ++i) {
                    try {
                        String constraint = jsonArray.getString(i);
                        pfconfig.backgroundConstraints.add(
                            PrefetchConfig.BackgroundConstraint.valueOf(constraint));
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }
            }

            // Each policy needs a name and a value array; if any single type fails
            // AssetType.valueOf, the whole policy is dropped, not just that type. Policies are
            // kept by name, and a later duplicate replaces an earlier one.
            jsonArray = jsonPrefetch.optJSONArray("foreground_fetch_policies");
            if (jsonArray != null) {
                for (int i = 0; i != jsonArray.length(); ++i) {
                    JSONObject jsonPolicy = jsonArray.optJSONObject(i);
                    PrefetchConfig.ForegroundFetchPolicy policy;
                    if (jsonPolicy != null) {
                        try {
                            policy = new PrefetchConfig.ForegroundFetchPolicy();
                            policy.name = jsonPolicy.getString("name");
                            JSONArray jsonTypes = jsonPolicy.getJSONArray("value");
                            if (jsonTypes != null) {
                                for (int j = 0; j != jsonTypes.length(); ++j) {
                                    // toString lets non-string values be matched by their text,
                                    // and Locale.ROOT keeps the upper-casing the same under every
                                    // default locale, so "image" is looked up as IMAGE.
                                    Asset.AssetType ruleType
                                            = Asset.AssetType.valueOf(jsonTypes.get(j).toString().toUpperCase(Locale.ROOT));
                                    policy.ruleTypes.add(ruleType);
                                }
                            }
                        } catch (Exception e) {
                            policy = null;
                        }
                    } else {
                        policy = null;
                    }
                    if ( policy != null ) {
                        pfconfig.foregroundFetchPolicies.put(policy.name, policy);
                    }
                }
            }

            jsonArray = jsonPrefetch.optJSONArray("group_policies");
            if (jsonArray != null) {
                for (int i = 0; i != jsonArray.length(); ++i) {
                    JSONObject jsonPolicy = jsonArray.optJSONObject(i);
                    // An entry that is not an object gives null from optJSONObject, which parse
                    // turns into null; rejected policies are skipped, and when names collide the
                    // last one wins.
                    PrefetchConfig.PrefetchGroupPolicy groupPolicy = PrefetchConfig.PrefetchGroupPolicy.parse(jsonPolicy);
                    if (groupPolicy != null) {
                        pfconfig.groupPolicies.put(groupPolicy.name, groupPolicy);
                    }
                }
            }

            // Without this key, parse receives null and returns null, so getGroupPolicy then
            // yields null for any group that is not listed.
            JSONObject jsonPolicy = jsonPrefetch.optJSONObject("default_group_policy");
            pfconfig.defaultGroupPolicy = PrefetchConfig.PrefetchGroupPolicy.parse(jsonPolicy);
            remoteConfig.prefetchConfig = pfconfig;
        }

        JSONObject jsonAsset = jsonResponse.optJSONObject("asset_config");
        if (jsonAsset != null) {
            remoteConfig.assetUrl = jsonAsset.optString("url", null);
            remoteConfig.assetUpdatedTime = jsonAsset.optLong("updated_time", 0);
        }

        JSONObject jsonHierarchy = jsonResponse.optJSONObject("placement_hierarchy");
        if (jsonHierarchy != null) {
            remoteConfig.placementHierarchyUrl = jsonHierarchy.optString("url", null);
            remoteConfig.placementHierarchyUpdatedTime = jsonHierarchy.optLong("updated_time", 0);
        }

        // Unlike the other lists, one bad entry here aborts the whole parse. A non-object makes
        // optJSONObject return null and getInt throw, as does a missing or non-integer level, and
        // the catch returns null. For example, levels [{"level":1},{"min_dpi":100}] make parse
        // return null.
        JSONObject jsonDeviceLevel = jsonResponse.optJSONObject("device_level_config");
        if (jsonDeviceLevel != null) {
            remoteConfig.tabletLevel = jsonDeviceLevel.optInt("tablet_level", 3);
            JSONArray jsonLevels = jsonDeviceLevel.optJSONArray("levels");
            if (jsonLevels != null) {
                for (int i = 0; i != jsonLevels.length(); ++i) {
                    try {
                        JSONObject jsonLevel = jsonLevels.optJSONObject(i);
                        int level = jsonLevel.getInt("level");
                        int minDpi = jsonLevel.optInt("min_dpi", 0);
                        // An entry {"level":2,"min_dpi":160} gets maxDpi 10000.
                        int maxDpi = jsonLevel.optInt("max_dpi", 10000);
                        remoteConfig.deviceLevels.add(new DeviceLevel(level, minDpi, maxDpi));
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }

        // tracking
        JSONObject jsonTracking = jsonResponse.optJSONObject("tracking_config");
        if (jsonTracking != null) {
            remoteConfig.trackingEndpoint = jsonTracking.optString("endpoint", null);
            remoteConfig.flushInterval = jsonTracking.optLong("flush_interval", 60000);
            remoteConfig.trackingGuardTime = jsonTracking.optLong("tracking_guard_time", 15000);
            remoteConfig.effectiveViewTime = jsonTracking.optLong("effective_view_time", 3000);
            remoteConfig.thirdPartyRetryCount
                    = jsonTracking.optInt("third_party_tracking_retry_count", 1);
            remoteConfig.thirdPartyTimeout
                    = jsonTracking.optInt("third_party_tracking_timeout", 3000);
            jsonTracking.optLong("video_view_flushtime", 180000);
            remoteConfig.sessionFlushTime
                    = jsonTracking.optLong("session_flush_time", 60000);
            remoteConfig.errorReportRatio
                    = jsonTracking.optDouble("error_report_ratio", 0.5);
            remoteConfig.allowTrafficTracking
                    = jsonTracking.optBoolean("allow_traffic_tracking", false);

            // Criteria apply only inside a viewability object; the image and video blocks are read
            // independently, so one can keep the constructor defaults while the other is
            // overridden.
            JSONObject jsonViewability = jsonTracking.optJSONObject("viewability");
            if (jsonViewability != null) {
                remoteConfig.viewabilityEnabled = jsonViewability.optBoolean("enable", true);
                JSONObject jsonCriteria = jsonViewability.optJSONObject("criteria");
                if (jsonCriteria != null) {
                    JSONObject jsonImage = jsonCriteria.optJSONObject("image");
                    if (jsonImage != null) {
                        remoteConfig.imageMinPercentage = jsonImage.optInt("min_percentage", 50);
                        remoteConfig.imageMinDuration = jsonImage.optLong("min_duration", 1000);
                    }
                    JSONObject jsonVideo = jsonCriteria.optJSONObject("video");
                    if (jsonVideo != null) {
                        remoteConfig.videoMinPercentage = jsonVideo.optInt("min_percentage", 50);
                        remoteConfig.videoMinDuration = jsonVideo.optLong("min_duration", 2000);
                    }
                }
            }
        }

        // geo-info
        JSONObject jsonGeo = jsonResponse.optJSONObject("geographic_config");
        if (jsonGeo != null) {
            remoteConfig.geographicCheckInterval
                    = jsonGeo.optLong("check_interval", 3600000);
            remoteConfig.geographicEndpoint
                    = jsonGeo.optString("endpoint", null);
        }

        // Names are upper-cased with Locale.ROOT before AdFormat.valueOf, so letter case in the
        // JSON does not matter; unknown names throw and are skipped.
        JSONArray blocks = jsonResponse.optJSONArray("blocked_formats");
        if (blocks != null) {
            for (int i = 0; i != blocks.length(); ++i) {
                try {
                    AdFormat format = AdFormat.valueOf(blocks.optString(i).toUpperCase(Locale.ROOT));
                    remoteConfig.blockedFormats.add(AdFormat.parse(format.toString()));
                } catch (Exception e) {
                    continue;
                }
            }
        }

        // config of debug
        JSONObject jsonDebug = jsonResponse.optJSONObject("debug_config");
        if (jsonDebug != null) {
            jsonDebug.optString("server", null);
        }

       
        // preview

        JSONObject jsonPreview = jsonResponse.optJSONObject("ad_preview_config");
        // The endpoint stays null when the section lacks one.
        if (jsonPreview != null) {
            remoteConfig.previewEndpoint = jsonPreview.optString("endpoint", null);
        }

        // tag setting
        JSONObject jsonVast = jsonResponse.optJSONObject("tag_setting");
        if (jsonVast != null) {
            remoteConfig.tagSettingUrl = jsonVast.optString("url");
            remoteConfig.tagSettingUpdatedTime = jsonVast.optLong("updated_time", 0);
        }

        // storage
        JSONObject jsonStorage = jsonResponse.optJSONObject("storage_config");
        if (jsonStorage != null) {
            // The fallbacks equal the constructor's values: 10*1024*1024*30 = 314572800 and
            // 10*1024*1024*5 = 52428800; both products fit in an int before being widened to long.
            remoteConfig.preservedSpaceBytes = jsonStorage.optLong("preserved_space_bytes", 10*1024*1024*30);
            remoteConfig.maxStorageUsage = jsonStorage.optLong("max_usage", 10*1024*1024*5);
            remoteConfig.fileRetention = jsonStorage.optLong("minimum_ttl", 6*3600*1000);
        }

        // DMP
        JSONObject jsonDmp = jsonResponse.optJSONObject("dmp_config");
        if (jsonDmp != null) {
            remoteConfig.dmpEndpoint = jsonDmp.optString("endpoint");
            remoteConfig.dmpCheckInterval = jsonDmp.optLong("check_interval", 600000);
        }

        // ad source
        JSONObject jsonRTB = jsonResponse.optJSONObject("ad_source_config");
        if (jsonRTB != null) {
            remoteConfig.adSourceBaseUrl = jsonRTB.optString("base_url");
            remoteConfig.adSourceCheckInterval = jsonRTB.optLong("check_interval", 60000);
            // The fallbacks 259200000 and 10800000 match the constructor, so a section that lacks
            // these keys changes nothing.
            remoteConfig.unitStatDuration = jsonRTB.optLong("unit_stat_duration", 259200000);
            remoteConfig.creativeCacheTime = jsonRTB.optLong("creative_cache_time", 10800000);
            jsonRTB.optBoolean("repeat_vast_tracking", false);
            remoteConfig.minimumFillRate = jsonRTB.optDouble("minimum_fill_rate", 0.01);
            remoteConfig.fillRateOffset = jsonRTB.optDouble("fill_rate_offset", 1.0);
            remoteConfig.globalFillRateWeight = jsonRTB.optDouble("global_fill_rate_weight", 0.0); // default weight is zero
            remoteConfig.targetFillRate = jsonRTB.optDouble("target_fill_rate", 1.0);
            remoteConfig.scriptHoldTime = jsonRTB.optLong("script_hold_time", 30000);
            JSONObject jsonVpaid = jsonRTB.optJSONObject("vpaid");
            if (jsonVpaid != null)
                jsonVpaid.optString("player_url", null);
        }

        // ad marker
        JSONObject jsonAdMarker = jsonResponse.optJSONObject("ad_marker_config");
        if (jsonAdMarker != null) {
            remoteConfig.adMarkerInapp = jsonAdMarker.optBoolean("inapp", false);
            remoteConfig.adMarkerUrl = jsonAdMarker.optString("url", null);
        }

        // verification (MOAT/IAS)
        JSONObject jsonVerification = jsonResponse.optJSONObject("verification");
        // moatEnabled and iasEnabled change only when verification exists, and a missing key keeps
        // true.
        if (jsonVerification != null) {
            remoteConfig.moatEnabled = jsonVerification.optBoolean("moat_enabled", true);
            remoteConfig.iasEnabled = jsonVerification.optBoolean("ias_enabled", true);
        }

        // Compliance (GDPR)
        JSONObject jsonCompliance = jsonResponse.optJSONObject("compliance");
        // gdprEnabled changes only when compliance contains a gdpr object, and a missing enabled
        // key keeps true.
        if (jsonCompliance != null) {
            JSONObject jsonGdpr = jsonCompliance.optJSONObject("gdpr");
            if (jsonGdpr != null) {
                remoteConfig.gdprEnabled = jsonGdpr.optBoolean("enabled", true);
            }
        }

        return remoteConfig;
    }

    public long getCreativeCacheTime()
    {
        return this.creativeCacheTime;
    }

    public long getTrackingGuardTime()
    {
        return this.trackingGuardTime;
    }

    /**
     * False when no ad_serving_config section was parsed; otherwise the section's enabled flag,
     * which itself defaults to false.
     */
    public boolean isAdServingEnabled()
    {
        if (this.adServingConfig != null) {
            return this.adServingConfig.enabled;
        } else {
            return false;
        }
    }

    /**
     * Sets the defaults that parse relies on, since parse overwrites only the fields whose section
     * is present; fileRetention is set at its declaration instead.
     */
    public RemoteConfig() {
        this.rawJson = null;

        this.updatedTime = 0L;
        this.checkInterval = 3600000L;

        this.previewEndpoint = null;

        this.errorReportRatio = 0.5;

        this.allowTrafficTracking = false;

        this.blockedFormats = new HashSet<>();

        this.deviceLevels = new LinkedList<>();
        this.tabletLevel = 3;

        this.assetUrl = null;
        this.assetUpdatedTime = 0L;

        this.placementHierarchyUrl = null;
        this.placementHierarchyUpdatedTime = 0L;

        this.trackingEndpoint = null;
        this.flushInterval = 60000;
        this.trackingGuardTime = 15000;
        this.effectiveViewTime = 3000;
        this.thirdPartyRetryCount = 1;
        this.thirdPartyTimeout = 3000;
        this.sessionFlushTime = 60000;

        this.geographicEndpoint = null;
        this.geographicCheckInterval = 3600000;

        // default
        this.preservedSpaceBytes = 300*1024*1024;
        this.maxStorageUsage = 50*1024*1024;

        this.tagSettingUrl = null;
        this.tagSettingUpdatedTime = 0L;

        this.adServingConfig = null;

        this.prefetchConfig = null;

        this.dmpEndpoint = null;

        this.dmpCheckInterval = 600000;

        this.adSourceBaseUrl = null;
        this.adSourceCheckInterval = 60000;

        // default 3*24*60*60*1000 # 3 days
        this.unitStatDuration = 259200000;
        // default creative cache time
        this.creativeCacheTime = 10800000;

        this.minimumFillRate = 0.01;
        this.fillRateOffset = 1.0;
        this.globalFillRateWeight = 0.0;  // default weight is zero
        this.targetFillRate = 1.0;

        this.scriptHoldTime = 30000;

        this.adMarkerUrl = null;
        this.adMarkerInapp = false;

        // viewability criteria defaults
        this.imageMinPercentage = 50;       // 50%
        this.videoMinPercentage = 50;       // 50%
        this.imageMinDuration = 1000;
        this.videoMinDuration = 2000;

        // viewability and verification defaults
        this.viewabilityEnabled = true;
        this.moatEnabled = true;
        this.iasEnabled = true;

        // GDPR compliance default
        this.gdprEnabled = true;
    }

    /**
     * Returns 0, not GuardTimeRule's 15000 default, when there is no serving config or no entry
     * for the group; containsKey is checked before get, so a missing entry never reaches .value.
     */
    public long getPlacementGroupGuardTime(String group) {
        if ( this.adServingConfig != null
            && this.adServingConfig.placementGroupGuardTimes.containsKey(group) ) {
            return this.adServingConfig.placementGroupGuardTimes.get(group).value;
        } else {
            return 0;
        }
    }

    /**
     * Does the same lookup over placementGuardTimes, with the same fallback of 0.
     */
    public long getPlacementGuardTime(String placementName) {
        if ( this.adServingConfig != null
            && this.adServingConfig.placementGuardTimes.containsKey(placementName) ) {
            return this.adServingConfig.placementGuardTimes.get(placementName).value;
        } else {
            return 0;
        }
    }

    public long getUnitStatDuration()
    {
        return this.unitStatDuration;
    }

    /**
     * Falls back to 15000, the ServingConfig default, when no serving section exists; otherwise
     * ServingConfig returns the first matching group entry or its global servingGuardTime.
     */
    public long getGroupServingGuardTime(String group)
    {
        return adServingConfig == null ? 15000: adServingConfig.getGroupServingGuardTime(group);
    }
}
