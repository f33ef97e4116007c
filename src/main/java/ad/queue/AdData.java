/*
 * Holds one campaign profile read from its JSON. read fills the fields from keys with defaults,
 * and some defaults come from other keys: the campaign key from the campaign and creative ids, the
 * key from the campaign key, and the schedule from flat start_time/end_time when time_window is
 * absent. Many getters read the kept jsonData directly instead of a field. toJson writes the
 * serving state back into that same object, and the Parcel path sends that text and reads it again
 * through read. Values that toJson does not write, such as impression counters, locks and the
 * adapter, are lost on the way through a Parcel.
 */
package ad.queue;

import analytics.events.EventKey;
import app.ad.sdk.manager.EventJson;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.in2wow.sdk.model.actions.TriggerResponse;
import ad.mediation.BaseCustomEventAdapter;

import ad.mediation.AdRepository;
import ads.format.AdFormat;
import ads.format.PanoramicMode;
import ads.property.PropertyKey;
import ads.property.PropertyMap;
import analytics.events.EventType;
import app.advertising.DebugLog;
import app.asset.AdField;
import app.asset.Asset;
import app.asset.AssetMap;
import app.asset.ImageAsset;
import app.asset.RemoteFileAsset;
import app.asset.TextFileAsset;
import app.asset.VideoAsset;
import app.trigger.TriggerMap;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One campaign profile of the ad list (also an entry of an ad queue). Built from its JSON by
 * fromJson; the JSON is kept (jsonData) and travels in a Parcel as text. Ids that are absent read
 * as -1, times as 0 (start) and Long.MAX_VALUE (end, expiry).
 */
public class AdData implements Parcelable {

    /** Stored by ordinal in the campaign table. */
    public enum CampaignStatus {
        /**
         * The order of these constants is part of the stored data, because read indexes values()
         * with the stored "status" number. Inserting or reordering constants changes what existing
         * rows mean. An index out of range throws inside read, and fromJson turns that into null.
         */
        NEED_CREATIVE,
        READY,
        MARK_DELETED
    }

    /** Rule types of the serving config's media rules. */
    public enum AdRuleType {
        DISMISS
    }

    /** Keyword targeting: the ad matches when all keywords of one group are present. */
    public static class KeywordSet {
        /**
         * Starts as an empty array, so a set that was built directly and never parsed has no
         * groups.
         */
        public KeywordGroup[] groups = new KeywordGroup[0];

        public static class KeywordGroup extends java.util.ArrayList<String> {
        }

        /** [["a","b"],["c"]]; null when the array is absent. */
        public static KeywordSet parse(JSONArray json) {
            // Each element is either an array of words or a single value, which becomes a one-word
            // group. For example, [["a","b"],"c"] gives two groups: {a,b} and {c}.
            if (json == null) {
                return null;
            }
            KeywordSet set = new KeywordSet();
            set.groups = new KeywordGroup[json.length()];
            for (int i = 0; i < json.length(); i++) {
                KeywordGroup group = new KeywordGroup();
                JSONArray words = json.optJSONArray(i);
                if (words != null) {
                    for (int j = 0; j < words.length(); j++) {
                        group.add(words.optString(j));
                    }
                } else {
                    group.add(json.optString(i));
                }
                set.groups[i] = group;
            }
            return set;
        }
    }

    /**
     * When the ad may run: start/end times, day-of-week hour masks (24-bit, bit n = hour n) in
     * local time or at utcOffset hours, and week ids to include or exclude.
     */
    public static class TimeWindow {
        public long start = 0;
        public long end = Long.MAX_VALUE;
        public long expiresAt = -1;
        public boolean useLocalTime = true;
        public float utcOffset = 0;
        public JSONArray daysMask = null;
        public String hoursMask = null;
        public Set<Integer> includeIds = null;
        public Set<Integer> excludeIds = null;

        /**
         * Absent keys keep the defaults of the fields above. For example, no "end" leaves
         * Long.MAX_VALUE, and no "expires_at" leaves -1.
         */
        public static TimeWindow parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            TimeWindow window = new TimeWindow();
            window.start = json.optLong("start", 0);
            window.end = json.optLong("end", Long.MAX_VALUE);
            window.expiresAt = json.optLong("expires_at", -1);
            window.useLocalTime = json.optBoolean("use_local_time", true);
            window.utcOffset = (float) json.optDouble("utc_offset", 0);
            window.daysMask = json.optJSONArray("days_mask");
            // The null fallback keeps an absent mask as null rather than as text.
            window.hoursMask = json.optString("hours_mask", null);
            // intSet returns null when the array is absent, so null means the rule is not given,
            // while an empty set means it was given with no ids.
            window.includeIds = intSet(json.optJSONArray("include_weeks"));
            window.excludeIds = intSet(json.optJSONArray("exclude_weeks"));
            return window;
        }
    }

    /** The prefetch-index keys of the ad and its frequency limits. */
    public static class TargetKeys {
        public Set<String> keys = new HashSet<>();
        public int frequencyCap = -1;
        public double frequencyRate = 0;

        public Set<String> getKeys() {
            return keys;
        }

        /**
         * Keys are collected as strings. frequencyCap stays -1 and frequencyRate stays 0 when they
         * are not given.
         */
        public static TargetKeys parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            TargetKeys targetKeys = new TargetKeys();
            JSONArray keys = json.optJSONArray("keys");
            if (keys != null) {
                for (int i = 0; i < keys.length(); i++) {
                    targetKeys.keys.add(keys.optString(i));
                }
            }
            targetKeys.frequencyCap = json.optInt("frequency_cap", -1);
            targetKeys.frequencyRate = json.optDouble("frequency_rate", 0);
            return targetKeys;
        }
    }

    /**
     * This is the same object that toJson writes into and that the JSON-backed getters read.
     * Changes made through either path show in the other.
     */
    public JSONObject jsonData = null;

    // ids
    public int id = -1;
    public String adId = null;
    public String campaignId = null;
    public String campaign = null;
    public String campaignKey = null;
    public String creativeId = null;
    public String creativeKey = null;
    public String key = null;
    public String adListRef = null;
    public String previewUrl = null;
    public String category = null;
    public int responseId = -1;

    // content
    public AdFormat format = AdFormat.UNKNOWN;
    public Map<String, Asset> assets = null;
    public AssetMap assetMap = null;
    public PropertyMap properties = null;
    public TriggerMap triggers = null;
    public boolean hasTriggers = false;
    public boolean hasAssets = false;
    public JSONObject extra = null;
    public boolean hasExtra = false;
    public PanoramicMode panoramicMode = PanoramicMode.DEFAULT;
    public boolean skippable = false;
    public long duration = 0;
    public long size = 0;

    // targeting and capping
    public boolean enabled = true;
    public boolean valid = true;
    public TimeWindow timeWindow = null;
    public KeywordSet keywords = null;
    public TargetKeys targetKeys = null;
    public String[] tagFilter = null;
    public int shows = 0;
    public int totalShows = 0;
    public long lastShown = 0;
    public int allowedImpression = -1;
    public int impressionCount = 0;
    public int totalImpression = 0;
    public int totalClick = 0;
    public long lastView = 0;

    // serving state
    public CampaignStatus status = CampaignStatus.NEED_CREATIVE;
    public boolean filled = false;
    public boolean profileReady = false;
    public boolean viewabilityChecked = false;
    public long fillTime = 0;
    public long sortKey = 0;
    public int remaining = 0;
    public AdLock owner = null;
    public AdLock prefetchOwner = null;
    public ad.mediation.PrefetchReleaser prefetchReleaser = null;
    public JSONObject cachedResponse = null;

    // adapters
    public BaseCustomEventAdapter customEventAdapter = null;

    /**
     * Every field is at its default and jsonData is null, so each JSON-backed getter returns its
     * fallback value.
     */
    public AdData() {
    }

    /** Rebuilt from the JSON text written by writeToParcel. */
    public AdData(Parcel source) {
        // Text that does not parse as JSON is logged, and every field keeps its default.
        try {
            read(this, new JSONObject(source.readString()));
        } catch (JSONException e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // toJson also writes the current serving state into jsonData before the text is taken.
        dest.writeString(toJson().toString());
    }

    /** Null when the JSON cannot be read. */
    public static AdData fromJson(JSONObject json) {
        // Any exception during the read gives null, including an unknown panoramic_mode name or an
        // out-of-range status.
        try {
            return read(new AdData(), json);
        } catch (Exception e) {
            DebugLog.logException(e);
            return null;
        }
    }

    /**
     * The order of steps matters because later defaults use earlier values. For example, with
     * campaign_id "c1", creative_id "k9" and no campaign_key, campaignKey becomes "c1_k9", and key
     * then defaults to "c1_k9". When both ids are absent, the concatenation gives "null_null".
     */
    public static AdData read(AdData ad, JSONObject json) throws JSONException {
        ad.jsonData = json;
        ad.id = json.optInt("id", -1);
        // The string adId falls back to the text of id, for example "7" for id 7.
        ad.adId = json.optString("ad_id", String.valueOf(ad.id));
        ad.campaignId = json.optString("campaign_id", null);
        ad.campaign = ad.campaignId;
        ad.creativeId = json.optString("creative_id", null);
        ad.campaignKey = json.optString("campaign_key", ad.campaignId + "_" + ad.creativeId);
        ad.creativeKey = json.optString("creative_key", ad.creativeId);
        ad.key = json.optString("key", ad.campaignKey);
        ad.adListRef = json.optString("ad_list_ref", null);
        ad.previewUrl = json.optString("preview_url", null);
        ad.category = json.optString("category", null);
        ad.responseId = json.optInt("resp_id", -1);
        ad.format = AdFormat.parse(json.optString("format", "UNKNOWN"));
        JSONObject assets = json.optJSONObject("assets");
        // An absent "assets" object, or a parse that returns null, leaves an empty AssetMap. This
        // keeps assetMap non-null after a read.
        ad.assetMap = assets != null ? AssetMap.parse(ad.id, assets) : new AssetMap();
        if (ad.assetMap == null) {
            ad.assetMap = new AssetMap();
        }
        // assets is the same map object seen through a cast, not a copy, so changes to assetMap
        // show through getAssets.
        ad.assets = assetsOf(ad.assetMap);
        ad.hasAssets = !ad.assetMap.isEmpty();
        JSONObject properties = json.optJSONObject("properties");
        ad.properties = properties != null ? PropertyMap.parse(properties) : null;
        JSONObject triggers = json.optJSONObject("triggers");
        ad.triggers = triggers != null ? TriggerMap.parse(triggers) : null;
        ad.hasTriggers = ad.triggers != null;
        ad.extra = json.optJSONObject("extra");
        ad.hasExtra = ad.extra != null;
        String panoramic = json.optString("panoramic_mode", null);
        // Upper-casing with Locale.ROOT lets "default" match DEFAULT whatever the device locale
        // is. A name that is not a PanoramicMode constant makes valueOf throw.
        ad.panoramicMode = panoramic != null ? PanoramicMode.valueOf(panoramic.toUpperCase(Locale.ROOT)) : PanoramicMode.DEFAULT;
        ad.skippable = json.optBoolean("skippable", false);
        ad.duration = json.optLong("duration", 0);
        ad.size = json.optLong("size", 0);
        ad.enabled = json.optBoolean("enabled", true);
        // A nested time_window object takes precedence. Only without it are the flat start_time
        // and end_time keys used.
        ad.timeWindow = TimeWindow.parse(json.optJSONObject("time_window"));
        if (ad.timeWindow == null) {
            ad.timeWindow = new TimeWindow();
            ad.timeWindow.start = json.optLong("start_time", 0);
            ad.timeWindow.end = json.optLong("end_time", Long.MAX_VALUE);
        }
        // An absent keyword array becomes an empty set, so keywords is never null after a read.
        ad.keywords = KeywordSet.parse(json.optJSONArray("keywords"));
        if (ad.keywords == null) {
            ad.keywords = new KeywordSet();
        }
        ad.targetKeys = TargetKeys.parse(json.optJSONObject("target_keys"));
        // When audience_targeting is absent, tagFilter is null. When it is present but has no
        // "tags", strings gives an empty array.
        ad.tagFilter = json.optJSONObject("audience_targeting") != null ? strings(json.optJSONObject("audience_targeting").optJSONArray("tags")) : null;
        ad.shows = json.optInt("shows", 0);
        ad.totalShows = json.optInt("total_shows", 0);
        ad.lastShown = json.optLong("last_shown", 0);
        ad.fillTime = json.optLong("fill_time", 0);
        ad.sortKey = json.optLong("sort_key", 0);
        ad.filled = json.optBoolean("filled", false);
        // Status is set only when the key is present. Otherwise the ad keeps its previous status,
        // which is NEED_CREATIVE for a new AdData. A value that cannot be read as an int makes
        // getInt throw JSONException.
        if (json.has("status")) {
            ad.status = CampaignStatus.values()[json.getInt("status")];
        }
        return ad;
    }

    /** The bytes of the ad's remote asset files (their declared sizes). */
    public long getFileSize(Context context) {
        long total = 0;
        for (Asset asset : getAssets().values()) {
            if (asset.isRemote()) {
                total += EventJson.sizeOf(asset);
            }
        }
        return total;
    }

    /** The ad's identity as the props of an event: campaign, item (ad id), creative and ad version. */
    public JSONObject toEventJson() {
        // ITEM_ID comes from getAdId, which reads an int "ad_id" from the JSON with id as the
        // fallback. It does not use the string field adId.
        JSONObject json = new JSONObject();
        EventJson.put(json, EventKey.CAMPAIGN_ID, getCampaignId());
        EventJson.put(json, EventKey.ITEM_ID, getAdId());
        EventJson.put(json, EventKey.CREATIVE_ID, getCreativeId());
        EventJson.put(json, EventKey.AD_VERSION, getAdVersion());
        return json;
    }

    /** The JSON the ad was read from, with the serving state written back. */
    public JSONObject toJson() {
        // Writes into the kept JSON object in place, or into a new one that becomes jsonData.
        // resp_id is written only once the ad has a stored row, so -1 is never put.
        JSONObject json = jsonData != null ? jsonData : new JSONObject();
        try {
            json.put("status", status.ordinal());
            json.put("shows", shows);
            json.put("total_shows", totalShows);
            json.put("last_shown", lastShown);
            json.put("fill_time", fillTime);
            json.put("sort_key", sortKey);
            json.put("filled", filled);
            if (responseId != -1) {
                json.put("resp_id", responseId);
            }
        } catch (JSONException e) {
            DebugLog.logException(e);
        }
        jsonData = json;
        return json;
    }

    /**
     * The cast does not copy, so both fields point at one object.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Asset> assetsOf(AssetMap map) {
        return (Map<String, Asset>) map;
    }

    /**
     * Elements that are not numbers read as 0 through optInt.
     */
    private static Set<Integer> intSet(JSONArray json) {
        if (json == null) {
            return null;
        }
        Set<Integer> set = new HashSet<>();
        for (int i = 0; i < json.length(); i++) {
            set.add(json.optInt(i));
        }
        return set;
    }

    /**
     * Returns an empty array instead of null, so callers can loop without a null check.
     */
    private static String[] strings(JSONArray json) {
        if (json == null) {
            return new String[0];
        }
        String[] values = new String[json.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = json.optString(i);
        }
        return values;
    }

    /**
     * Returns -1 both for a missing key and when there is no JSON, so -1 here means the value is
     * not given.
     */
    private int intOf(String name) {
        return jsonData != null ? jsonData.optInt(name, -1) : -1;
    }

    private JSONObject objectOf(String name) {
        return jsonData != null ? jsonData.optJSONObject(name) : null;
    }

    // ids

    public int getId() {
        return id;
    }

    /**
     * Falls back to id when "ad_id" is absent. For example, {"id":7} gives 7.
     */
    public int getAdId() {
        return jsonData != null ? jsonData.optInt("ad_id", id) : id;
    }

    public int getRefAdId() {
        return intOf("ref_ad_id");
    }

    public int getParentId() {
        return intOf("parent_id");
    }

    public int getFallbackId() {
        return intOf("fallback_id");
    }

    public int getItemId() {
        return intOf("item_id");
    }

    public int getUnitId() {
        return intOf("unit_id");
    }

    public int getProviderId() {
        return intOf("provider_id");
    }

    public int getAdVersion() {
        return intOf("ad_version");
    }

    /** The id of the campaign's stored response row (CampaignSyncTask2 deletes it by this id). */
    public int getDbId() {
        return responseId;
    }

    public int getResponseId() {
        return responseId;
    }

    public void setResponseId(int responseId) {
        this.responseId = responseId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getName() {
        // When "name" is absent, the name falls back to campaignKey, for example "c1_k9".
        return jsonData != null ? jsonData.optString("name", campaignKey) : campaignKey;
    }

    public String getPkey() {
        return jsonData != null ? jsonData.optString("pkey", null) : null;
    }

    public String getPlacementKey() {
        return getPkey();
    }

    public String getPlacement() {
        return jsonData != null ? jsonData.optString("placement", null) : null;
    }

    public String getUrl() {
        return jsonData != null ? jsonData.optString("url", null) : null;
    }

    public String getCacheInfo() {
        return jsonData != null ? jsonData.optString("cache_info", null) : null;
    }

    // content

    public AdFormat getFormat() {
        return format;
    }

    public int getMode() {
        return jsonData != null ? jsonData.optInt("mode", 0) : 0;
    }

    public JSONObject getJson() {
        return jsonData;
    }

    public Map<String, Asset> getAssets() {
        return assets;
    }

    public AssetMap getAssetMap() {
        return assetMap;
    }

    public boolean hasAsset(AdField field) {
        return assetMap != null && assetMap.hasField(field);
    }

    public Asset getAsset(AdField field) {
        return assetMap != null ? assetMap.getAsset(field) : null;
    }

    /**
     * Creates the map on first use and points assets at the new map, so both fields keep referring
     * to one object. The entry is keyed by the field's toString().
     */
    public void setAsset(AdField field, Asset asset) {
        if (assetMap == null) {
            assetMap = new AssetMap();
            assets = assetsOf(assetMap);
        }
        assetMap.putAsset(field.toString(), asset);
        hasAssets = true;
    }

    /** Bytes of the ad's files present in the SDK's cache directory. */
    public long getTotalFileSize(Context context) {
        long total = 0;
        if (assetMap == null) {
            return total;
        }
        String dir = app.advertising.AdManager.getInstance(context).cacheDir;
        for (Object value : assetMap.values()) {
            String name = fileNameOf((Asset) value);
            if (name != null) {
                total += new File(dir, name).length();
            }
        }
        return total;
    }

    /**
     * Only these four asset kinds carry a file name. Any other asset gives null, and
     * getTotalFileSize skips it.
     */
    private static String fileNameOf(Asset asset) {
        if (asset instanceof ImageAsset) {
            return ((ImageAsset) asset).fileName;
        } else if (asset instanceof VideoAsset) {
            return ((VideoAsset) asset).fileName;
        } else if (asset instanceof RemoteFileAsset) {
            return ((RemoteFileAsset) asset).fileName;
        } else if (asset instanceof TextFileAsset) {
            return ((TextFileAsset) asset).fileName;
        }
        return null;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean hasProperty(PropertyKey key) {
        // Properties are looked up by the key's ordinal, so reordering PropertyKey changes which
        // stored value a key finds.
        return properties != null && properties.indexOfKey(key.ordinal()) >= 0;
    }

    public double getProperty(PropertyKey key) {
        // Gives 0 both when there are no properties and when the stored value is 0. Use
        // hasProperty to tell these apart.
        return properties != null ? properties.getDouble(key) : 0;
    }

    public JSONObject getExtras() {
        return objectOf("extras");
    }

    public JSONObject getMetadata() {
        return objectOf("metadata");
    }

    public JSONObject getMeta() {
        return objectOf("meta");
    }

    public JSONObject getMacroMapping() {
        return objectOf("macro_mapping");
    }

    public JSONObject getTrackingInfo() {
        return objectOf("tracking_info");
    }

    public JSONObject getTargetingRules() {
        return objectOf("audience_targeting");
    }

    public String[] getTags() {
        return strings(jsonData != null ? jsonData.optJSONArray("tags") : null);
    }

    public String[] getGroupNames() {
        return strings(jsonData != null ? jsonData.optJSONArray("groups") : null);
    }

    public String[] getPlacementGroups() {
        return getGroupNames();
    }

    /** The ad spaces the campaign is served in: its placement groups. */
    public String[] getSpaceIds() {
        return getGroupNames();
    }

    /** The trigger response for a clip ("*" for any) and event, or null. */
    public TriggerResponse getResponse(String clipId, EventType event) {
        return triggers != null ? triggers.getResponse(clipId, event) : null;
    }

    public boolean isTrackingEnabled() {
        // With no JSON, tracking counts as on.
        return jsonData == null || jsonData.optBoolean("tracking_enabled", true);
    }

    public boolean isRepeatable() {
        return jsonData != null && jsonData.optBoolean("repeatable", false);
    }

    /**
     * The event type is not used, so every type gets the same answer as isRepeatable.
     */
    public boolean allowsRepeat(EventType type) {
        return isRepeatable();
    }

    // schedule

    public long getStartTime() {
        return timeWindow != null ? timeWindow.start : 0;
    }

    public long getEndTime() {
        return timeWindow != null ? timeWindow.end : Long.MAX_VALUE;
    }

    public long getExpiry() {
        // This reads the top-level "expiry" key, which is separate from timeWindow.expiresAt.
        return jsonData != null ? jsonData.optLong("expiry", Long.MAX_VALUE) : Long.MAX_VALUE;
    }

    public long getFillTime() {
        return fillTime;
    }

    // capping and priority

    public float getWeight() {
        // Gives -1 when no weight is given, including when there is no JSON.
        return jsonData != null ? (float) jsonData.optDouble("weight", -1) : -1;
    }

    public double getScore() {
        return jsonData != null ? jsonData.optDouble("score", 0) : 0;
    }

    public double getRatio() {
        return jsonData != null ? jsonData.optDouble("ratio", 1) : 1;
    }

    /** How the campaign is paid for ("pricing_model": CPD, CPH, CPC, ...); UNKNOWN when not given. */
    public PricingModel getPricingModel() {
        return PricingModel.fromName(jsonData != null ? jsonData.optString("pricing_model", null) : null);
    }

    public int getPriorityLevel() {
        return jsonData != null ? jsonData.optInt("priority", 0) : 0;
    }

    public int getMaxDepth() {
        return intOf("max_depth");
    }

    public int getDepth() {
        return jsonData != null ? jsonData.optInt("depth", 0) : 0;
    }

    public int getSlotIndex() {
        return intOf("slot_index");
    }

    public int getGroupIndex() {
        return intOf("group_index");
    }

    public int getPlacementIndex() {
        return intOf("placement_index");
    }

    public int getCount() {
        return jsonData != null ? jsonData.optInt("count", 1) : 1;
    }

    public int getMaxImpressions() {
        return intOf("max_impressions");
    }

    /** Impressions left before the cap; -1 without a cap. */
    public int getRemainingImpressions() {
        int max = getMaxImpressions();
        // For example, a cap of 10 with 3 impressions gives 7, and a cap of 10 with 12 impressions
        // gives 0 rather than a negative number.
        return max == -1 ? -1 : Math.max(0, max - totalImpression);
    }

    public void setAllowedImpression(int allowedImpression) {
        this.allowedImpression = allowedImpression;
    }

    public void setImpressionCount(int impressionCount) {
        this.impressionCount = impressionCount;
    }

    public void setTotalImpression(int totalImpression) {
        this.totalImpression = totalImpression;
    }

    public void setTotalClick(int totalClick) {
        this.totalClick = totalClick;
    }

    public void setLastView(long lastView) {
        this.lastView = lastView;
    }

    /**
     * Both counters grow by one per serve. toJson writes them back, so they survive storage and
     * Parcels.
     */
    public void markServed(long now) {
        shows++;
        totalShows++;
        lastShown = now;
    }

    // state

    public CampaignStatus getStatus() {
        return status;
    }

    public void setStatus(CampaignStatus status) {
        this.status = status;
    }

    public boolean isReady() {
        return status == CampaignStatus.READY;
    }

    public boolean isValid() {
        // An ad whose format string did not parse reads as UNKNOWN and is never valid, whatever
        // the valid flag says.
        return valid && format != AdFormat.UNKNOWN;
    }

    public boolean isBlocked() {
        return jsonData != null && jsonData.optBoolean("blocked", false);
    }

    public boolean isCached() {
        // True once a response has been kept in cachedResponse.
        return cachedResponse != null;
    }

    public boolean isSaved() {
        // Saved means the ad has a stored response row, that is, responseId is not -1.
        return responseId != -1;
    }

    public boolean isFetchStopped() {
        return jsonData != null && jsonData.optBoolean("fetch_stopped", false);
    }

    public AdLock getOwner() {
        return owner;
    }

    public AdLock getPrefetchOwner() {
        return prefetchOwner;
    }

    public ad.mediation.PrefetchReleaser getPrefetchReleaser() {
        return prefetchReleaser;
    }

    // download layers

    public int getCustomLayer() {
        return intOf("layer");
    }

    public int getDefaultLayer() {
        // Video formats download on layer 1 and every other format on layer 0.
        return AdFormat.isVideo(format) ? 1 : 0;
    }

    public String getLayerName() {
        // "custom" whenever "layer" is given in the JSON, even as 0.
        return getCustomLayer() != -1 ? "custom" : "default";
    }

    /** The ad's JSON text (what travels as PROFILE to the interstitial activity). */
    @Override
    public String toString() {
        // Calling toString also writes the serving state into jsonData, because it goes through
        // toJson.
        return toJson().toString();
    }

    /**
     * Parcelable requires a static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<AdData> CREATOR = new AdSlotCreator();
}
