/*
 * Models the ad-serving section of the remote configuration. It holds a global serving guard time
 * with per-group overrides, guard and dismiss times keyed by placement or group name, and
 * per-media-type display rules with optional ad-break schedules. RemoteConfig.parse fills the
 * simple fields and lists and calls parseRules, which uses PlacementAdRule.parse and, through it,
 * AdBreakConfig.parse. Malformed entries are skipped rather than failing the parse, so lookups
 * return null or a default for names that were never stored. In the name-keyed maps, a later
 * duplicate replaces an earlier one.
 */
package display.layout;

import ad.queue.AdData;
import ads.format.MediaType;
import app.advertising.DebugLog;
import com.torrobex.sdk.CEAdBreak;
import com.torrobex.sdk.CECuePoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServingConfig
{
    public boolean enabled;
    public String prefetchHint;
    public long adListCheckInterval;
    public long servingGuardTime;
    public long impressionHistoryDurability;
    public long coverCaptureOffset;
    /**
     * A list rather than a map, so duplicates of a group are all kept, but
     * getGroupServingGuardTime returns the first.
     */
    public List<GroupGuardTime> groupGuardTimes;
    public Map<String, PlacementGroupGuardTime> placementGroupGuardTimes;
    public Map<String, PlacementGuardTime> placementGuardTimes;
    public Map<String, DismissTimeRule> placementGroupDismissTimes;

    public Map<String, PlacementAdRule> placementAdRules;
    public Map<String, PlacementAdRule> placementGroupAdRules;

    public ServingConfig()
    {
        // default values
        enabled = false;
        prefetchHint = null;
        adListCheckInterval = 600000L;
        servingGuardTime = 15000L;
        impressionHistoryDurability = 86400000L;
        coverCaptureOffset = 100L;

        groupGuardTimes = new ArrayList<>();
        placementGroupGuardTimes = new HashMap<>();
        placementGuardTimes = new HashMap<>();
        placementGroupDismissTimes = new HashMap<>();

        placementAdRules = new HashMap<>();
        placementGroupAdRules = new HashMap<>();
    }

    /**
     * Leaves outRules untouched for a null array; entries that are not objects throw in
     * getJSONObject and are skipped, and entries that PlacementAdRule.parse rejects are dropped.
     */
    public static void parseRules(JSONArray jsonRules, Map<String, PlacementAdRule> outRules)
    {
        if (jsonRules != null) {
            for (int i = 0; i != jsonRules.length(); ++i) {
                try {
                    JSONObject rule = jsonRules.getJSONObject(i);
                    PlacementAdRule par = PlacementAdRule.parse(rule);
                    if (par != null) {
                        outRules.put(par.name, par);
                    }
                } catch (Exception e) {
                    continue;
                }
            }
        }
    }

    /**
     * Returns null for a null or unknown group.
     */
    public PlacementAdRule getPlacementGroupAdRule(String group)
    {
        if (group == null) { return null; }
        return placementGroupAdRules.get(group);
    }

    /**
     * Scans the list in order and returns the first entry whose group equals the argument; with no
     * match, including for a null group, it falls back to the global servingGuardTime. Example:
     * entries [(a, 5000), (a, 9000)] give 5000 for a and 15000 for b when the global value keeps
     * its default.
     */
    public long getGroupServingGuardTime(String group)
    {
        for(GroupGuardTime item : groupGuardTimes) {
            if (item.group.equals(group)) {
                return item.servingGuardTime;
            }
        }
        return servingGuardTime;
    }

    public PlacementAdRule getPlacementAdRule(String placementName)
    {
        if (placementName == null) { return null; }
        return placementAdRules.get(placementName);
    }

    public static class GroupGuardTime {
        public String group;
        public long servingGuardTime;
        public GroupGuardTime()
        {
            group = null;
            servingGuardTime = 15000L;
        }
    }

    /**
     * A name and value pair shared by the placement, group and dismiss rules. value starts at
     * 15000, but every parser shown overwrites it from a required value key, and RemoteConfig's
     * getters return 0 for names that are absent.
     */
    public static class GuardTimeRule {
        public String name;
        public long value;
        public GuardTimeRule()
        {
            name = null;
            value = 15000L;
        }
    }
    public static class PlacementGroupGuardTime extends GuardTimeRule {}
    public static class PlacementGuardTime extends GuardTimeRule {}
    public static class DismissTimeRule extends GuardTimeRule
    {
        public String types[];

        public DismissTimeRule()
        {
            this.types = null;
        }

        /**
         * Needs a name, a numeric value and a types array, and any failure in a get call is
         * swallowed and yields null. Example: {"name":"g","value":500,"types":["image"]} gives a
         * rule with types {"image"}, while the same object without types gives null.
         */
        public static DismissTimeRule parse(JSONObject jsonRule)
        {
            if (jsonRule == null) { return null; }
            try {
                DismissTimeRule rule = new DismissTimeRule();
                rule.name = jsonRule.getString("name");
                rule.value = jsonRule.getLong("value");
                // only rules that list their types are returned
                if (jsonRule.has("types")) {
                    JSONArray jsonArray = jsonRule.getJSONArray("types");
                    rule.types = new String[jsonArray.length()];
                    for(int i = 0; i != jsonArray.length(); ++i) {
                        rule.types[i] = jsonArray.getString(i);
                    }
                    return rule;
                }
            } catch (Exception e) {
            }
            return null;
        }
    }

    /**
     * The parsed form of an AD_RULE object: the ad breaks as SDK objects plus a JSON summary of
     * each one. Both fields stay null when there is no ad_breaks key; adBreaks is also null when
     * no entry has a type, while json is then an empty array.
     */
    public static class AdBreakConfig
    {
        public List<CEAdBreak> adBreaks;
        public JSONArray json;
        /**
         * Throws JSONException when ad_breaks is not an array or an entry, or its cue_point, is
         * not an object; PlacementAdRule.parse catches this and leaves its adBreaks null. Missing
         * optional keys default to -1 for nonskippable_period and to 0 for duration and max_ad.
         */
        public static AdBreakConfig parse(JSONObject jsonRules)
                throws JSONException
        {
            if ( jsonRules == null ) { return null; }
            AdBreakConfig rc = new AdBreakConfig();
            if (jsonRules.has("ad_breaks")) {
                rc.json = new JSONArray();
                JSONArray jsonArray = jsonRules.getJSONArray("ad_breaks");
                for (int i = 0; i != jsonArray.length(); ++i) {
                    JSONObject jsonAdBreak = jsonArray.getJSONObject(i);
                    if (jsonAdBreak.has("type")) {
                        CEAdBreak adBreak = new CEAdBreak();
                        adBreak.setType(jsonAdBreak.getInt("type"));
                        adBreak.setDefaultNonSkippableTime(jsonAdBreak.optLong("nonskippable_period", -1));
                        adBreak.setDuration(jsonAdBreak.optLong("ad_break_duration", 0));
                        adBreak.setMaxAd(jsonAdBreak.optInt("max_ad", 0));

                        if (jsonAdBreak.has("cue_point")) {
                            JSONObject jsonCuePoint = jsonAdBreak.getJSONObject("cue_point");
                            if (jsonCuePoint.has("type")) {
                                CECuePoint cuePoint = new CECuePoint();
                                cuePoint.setType(jsonCuePoint.getInt("type"));
                                if (jsonCuePoint.has("param")) {
                                    JSONArray jsonParam = jsonCuePoint.optJSONArray("param");
                                    // Runs only for a non-empty param array, so otherwise the mid
                                    // params stay unset. The TreeSet sorts the values and removes
                                    // repeats; strings are skipped even when numeric, and
                                    // negatives or non-numbers are dropped through optLong's -1
                                    // default. Example: [30, "15", 10, 30, -5] yields [10, 30].
                                    if (jsonParam != null && jsonParam.length() > 0) {
                                        TreeSet<Long> setLong = new TreeSet<>();
                                        for(int j = 0; j != jsonParam.length(); ++j) {
                                            if ( jsonParam.get(j) instanceof String) {
                                                continue;
                                            }
                                            long valLong = jsonParam.optLong(j, -1);
                                            if (valLong >= 0) {
                                                setLong.add(valLong);
                                            }
                                        }
                                        List<Long> param = new ArrayList<>();
                                        for(final Long e : setLong) {
                                            param.add(e);
                                        }

                                        cuePoint.setMidParams(param);
                                    }
                                }
                                // The cue point is attached only when it has a type; a cue_point
                                // without one is ignored.
                                adBreak.setCuePoint(cuePoint);
                            }
                        }

                        if (rc.adBreaks == null) {
                            rc.adBreaks = new ArrayList<>();
                        }
                        rc.adBreaks.add(adBreak);
                        // summary of the ad break as JSON
                        int cuePointType = 0;
                        List<Long> cuePointValue = null;
                        if (adBreak.getCuePoint() != null)
                        {
                            cuePointType = adBreak.getCuePoint().getType();
                            cuePointValue = adBreak.getCuePoint().getMidParams();
                        }
                        int adBreakType = adBreak.getType();
                        long adBreakValue = adBreak.getValue();
                        JSONObject adBreakJson = new JSONObject();
                        try {
                            adBreakJson.put("ad_break_type", adBreakType);
                            adBreakJson.put("ad_break_value", adBreakValue);
                            // cue_point_type is left out when there is no cue point or its type is
                            // 0, and cue_point_value when getMidParams returns null.
                            if (cuePointType != 0)
                                adBreakJson.put("cue_point_type", cuePointType);
                            if (cuePointValue != null)
                                adBreakJson.put("cue_point_value", new JSONArray(cuePointValue));
                        } catch (JSONException e) {
                            DebugLog.logException(e);
                        }
                        rc.json.put(adBreakJson);
                    }
                }
            }
            return rc;
        }

        /**
         * Returns "[]" when nothing was parsed, so callers get a JSON array string either way.
         */
        public String toJsonString()
        {
            if (json != null) {
                return this.json.toString();
            } else {
                return "[]";
            }
        }
    }

    /**
     * Display rules for one placement or group name: one AdRuleValue per media-type key that
     * MediaType.isValid accepts, and an optional ad-break schedule from the AD_RULE key.
     */
    public static class PlacementAdRule
    {
        public String name;
        public Map<MediaType, AdRuleValue> rules; 
        public AdBreakConfig adBreaks;

        public PlacementAdRule()
        {
            name = null;
            rules = new HashMap<>();
            adBreaks = null;
        }

        /**
         * Returns null for a null or empty object, because names() gives null when there are no
         * keys. Keys that MediaType.isValid rejects are skipped, and a key whose value is not an
         * object throws and is logged. An object with a missing or unknown type is still stored,
         * mapped to null.
         */
        public static PlacementAdRule parse(JSONObject jsonRules)
        {
            if (jsonRules == null) { return null; }

            JSONArray names = jsonRules.names();
            PlacementAdRule pr = new PlacementAdRule();
            pr.name = jsonRules.optString("name");
            if (pr.name == null) { return null; }
           
            if (names != null) {
                for (int i = 0; i != names.length(); ++i) {
                    try {
                        String key = names.getString(i);
                        if (key.equals("name")) {
                            continue;
                        }
                        if (!MediaType.isValid(key.toUpperCase())) {
                            continue;
                        }

                        JSONObject jsonVal = jsonRules.getJSONObject(key);
                        AdRuleValue rvalue;
                        if (jsonVal != null) {
                            rvalue = new AdRuleValue();
                            try {
                                rvalue.type = AdData.AdRuleType.valueOf(jsonVal.getString("type").toUpperCase(Locale.ROOT));
                                // optInt without a default gives 0 for a missing value, not the
                                // constructor's -1.
                                rvalue.value = jsonVal.optInt("value");
                            } catch (Exception e) {
                                rvalue = null;
                            }
                        } else {
                            rvalue = null;
                        }
                        pr.rules.put(MediaType.valueOf(key.toUpperCase(Locale.ROOT)), rvalue);
                    }catch (Exception e) {
                        DebugLog.logException(e);
                    }
                }

                try {
                    // A missing AD_RULE passes null, which AdBreakConfig.parse returns as null; a
                    // malformed one is logged and adBreaks stays null, while the media-type rules
                    // are kept.
                    pr.adBreaks = AdBreakConfig.parse(jsonRules.optJSONObject("AD_RULE"));
                } catch (Exception e) {
                    DebugLog.logException(e);
                } 

                return pr;
            } else {
                return null;
            }
        }

        /**
         * Returns null both for a media type that was never listed and for one whose rule failed
         * to parse.
         */
        public AdRuleValue getRule(MediaType type) 
        {
            return this.rules.get(type);
        }
    }

    /**
     * The type and value of one media-type rule; the constructor's value of -1 survives only for
     * objects that parse did not build.
     */
    public static class AdRuleValue
    {
        public AdData.AdRuleType type;
        public int value;

        public AdRuleValue()
        {
            type = null;
            value = -1;
        }
    }


}
