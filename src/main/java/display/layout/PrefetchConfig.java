/*
 * Holds prefetch settings: timing values, background-fetch switches and constraints, and named
 * group and foreground-fetch policies. RemoteConfig.parse fills an instance from JSON and calls
 * PrefetchGroupPolicy.parse for each group policy; any field the JSON omits keeps the
 * constructor's default. getGroupPolicy looks a group up by name and falls back to
 * defaultGroupPolicy.
 */
package display.layout;

import app.asset.Asset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrefetchConfig {

    public static enum BackgroundConstraint {
        DISABLED,
        WIFI_ONLY,
        CHARGING,
        HIGH_BATTERY_LEVEL,
    }

    public static enum NetworkType {
        CELLULAR,
        WIFI
    }

    public long backgroundFetchInterval;

    public long forecastWindow;

    public long decisionTime;

    public boolean debugTracking;

    public boolean disablePredictivePrefetch;

    public boolean disableBackgroundFetch;

    /**
     * Filled in JSON order, and repeated constraint names are kept.
     */
    public List<BackgroundConstraint> backgroundConstraints;

    public int highBatteryLevelThreshold;

    public Map<String, PrefetchGroupPolicy> groupPolicies;

    public PrefetchGroupPolicy defaultGroupPolicy;

    public Map<String, ForegroundFetchPolicy> foregroundFetchPolicies;

    /**
     * One rule of a group policy; the constructor's values (priority 0, depth 1, threshold 0)
     * match the fallbacks parse uses for missing keys.
     */
    public static class PolicyEntry {
        public int priority;
        public int depth;
        public int threshold;

        public PolicyEntry() {
            priority = 0;
            depth = 1;
            threshold = 0;
        }
    }

    public static class PrefetchGroupPolicy {
        public String name;
        public boolean autoFetch;
        public int allowPreloadDepth;
        public List<PolicyEntry> policies;

        public PrefetchGroupPolicy() {
            name = null;
            autoFetch = true;
            allowPreloadDepth = 1;
            policies = new LinkedList<PolicyEntry>();
        }

        /**
         * Returns null for a null object, or when "name" or the "policies" array is missing or any
         * policies entry is not an object, because each of these makes an org.json get call throw
         * and the catch discards the whole policy. Missing auto_fetch and allow_preload_depth fall
         * back to true and 1.
         */
        public static PrefetchGroupPolicy parse(JSONObject jsonPolicy) {
            if (jsonPolicy == null) { return null; }
            try {
                PrefetchGroupPolicy policy = new PrefetchGroupPolicy();
                policy.name = jsonPolicy.getString("name");
                policy.autoFetch = jsonPolicy.optBoolean("auto_fetch", true);
                policy.allowPreloadDepth = jsonPolicy.optInt("allow_preload_depth", 1);

                JSONArray jsonArray = jsonPolicy.getJSONArray("policies");
                if (jsonArray != null) {
                    for (int i = 0; i != jsonArray.length(); ++i) {
                        JSONObject jsonEntry = jsonArray.getJSONObject(i);
                        PolicyEntry entry;
                        if (jsonEntry == null) {
                            entry = null;
                        } else {
                            entry = new PolicyEntry();
                            entry.priority = jsonEntry.optInt("priority", 0);
                            entry.depth = jsonEntry.optInt("depth", 1);
                            entry.threshold = jsonEntry.optInt("threshold", 0);
                        }
                        if (entry != null) {
                            // Entries keep their JSON order in the linked list.
                            policy.policies.add(entry);
                        }
                    }
                }
                return policy;
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static class ForegroundFetchPolicy
    {
         public String name;
         public List<Asset.AssetType> ruleTypes;

         public ForegroundFetchPolicy()
         {
             name = null;
             ruleTypes = new LinkedList<Asset.AssetType>();
         }
    }

    public PrefetchConfig()
    {
        this.backgroundFetchInterval = 10800000L;
        this.forecastWindow = 21600000L;
        this.decisionTime = 3000L;
        this.debugTracking = false;
        this.disablePredictivePrefetch = false;
        // Background fetch starts disabled and stays that way unless the JSON sets
        // disable_background_fetch to false.
        this.disableBackgroundFetch = true;
        this.backgroundConstraints = new ArrayList<>();

        this.highBatteryLevelThreshold = 15;

        this.groupPolicies = new HashMap<>();
        this.defaultGroupPolicy = null;

        this.foregroundFetchPolicies = new HashMap<>();
    }

    /**
     * Returns defaultGroupPolicy when the name is unknown or null; HashMap accepts a null key, so
     * no exception is thrown. The result is null when neither a named policy nor a default exists.
     */
    public PrefetchGroupPolicy getGroupPolicy(String groupName) {
        PrefetchGroupPolicy policy = this.groupPolicies.get(groupName);
        return policy == null ? defaultGroupPolicy : policy;
    }
}
