package d.k.d.loader.config;

import app.asset.Asset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One mediation unit of the ad source config (a provider's inventory slot) with its serving
 * rules and the request/response counts its fill rate comes from. Built from the unit's JSON
 * (the props of its UnitConfig): unit_id, provider_id, provider, index, weight, pkey,
 * placement_groups, tag_filter, frequency_cap, guard_time, asset_types.
 */
public class AdPlaybackStats {
    public int unitId = -1;
    public int providerId = -1;
    public String provider = null;
    public int index = -1;
    public double weight = 1.0;
    public String pkey = null;
    public JSONObject props = null;
    public String[] placementGroups = new String[0];
    public String[] tagFilter = null;
    public int frequencyCap = -1;
    public long guardTime = 0;
    public List<Asset.AssetType> assetTypes = new ArrayList<>();

    /** Not fetched again before this time (ms). */
    public long wakeUpTime = 0;
    public int requestCount = 0;
    public int responseCount = 0;
    /** Fill rate over all devices, from the server; -1 when unknown. */
    public double globalFillRate = -1;
    /** Depth and ad count of the unit, read as an ad's (AdData getDepth/getCount). */
    public int depth = 0;
    public int count = 1;
    /** The unit's label keys ("target_keys"."keys", as an ad's); null when not given. */
    public Set<String> targetKeys = null;

    public static AdPlaybackStats fromJson(JSONObject json) {
        AdPlaybackStats unit = new AdPlaybackStats();
        unit.props = json;
        unit.unitId = json.optInt("unit_id", -1);
        unit.providerId = json.optInt("provider_id", -1);
        unit.provider = json.optString("provider", String.valueOf(unit.providerId));
        unit.index = json.optInt("index", unit.unitId);
        unit.weight = json.optDouble("weight", 1.0);
        unit.pkey = json.optString("pkey", null);
        unit.placementGroups = strings(json.optJSONArray("placement_groups"));
        JSONArray tags = json.optJSONArray("tag_filter");
        unit.tagFilter = tags != null ? strings(tags) : null;
        unit.frequencyCap = json.optInt("frequency_cap", -1);
        unit.guardTime = json.optLong("guard_time", 0);
        unit.globalFillRate = json.optDouble("global_fill_rate", -1);
        unit.depth = json.optInt("depth", 0);
        unit.count = json.optInt("count", 1);
        JSONObject targetKeys = json.optJSONObject("target_keys");
        if (targetKeys != null) {
            unit.targetKeys = new HashSet<>(Arrays.asList(strings(targetKeys.optJSONArray("keys"))));
        }
        JSONArray types = json.optJSONArray("asset_types");
        if (types != null) {
            for (int i = 0; i < types.length(); i++) {
                unit.assetTypes.add(Asset.AssetType.fromString(types.optString(i)));
            }
        }
        return unit;
    }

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
}
