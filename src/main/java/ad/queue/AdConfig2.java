/*
 * Parses an ad configuration JSON object into a list of groups, a set of group names and a map
 * from each placement id to the group that lists it. fromJson fills all three in one pass over the
 * groups array. Lookups by placement are then a single map hit, while lookups by name scan the
 * list in array order.
 */
package ad.queue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfig2 {
    public List<AdGroup> groups = null;
    public HashSet<String> groupNames = null;
    public Map<String, AdGroup> placementMap = null;
    public long updatedTime = 0;

    public AdConfig2() {
        this.groups = new ArrayList<>();
        this.placementMap = new HashMap<>();
        this.groupNames = new HashSet<>();
    }

    /**
     * Returns null if updated_time or groups is missing or has the wrong type. A group whose own
     * parsing returns null is skipped without failing the whole config.
     */
    public static AdConfig2 fromJson(JSONObject json) {
        try {
            AdConfig2 config = new AdConfig2();
            config.updatedTime = json.getLong("updated_time");
            JSONArray groupsArray = json.getJSONArray("groups");
            int len = groupsArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject groupObj = groupsArray.getJSONObject(i);
                AdGroup adGroup = AdGroup.fromJson(groupObj);
                if (adGroup != null) {
                    config.groups.add(adGroup);
                    config.groupNames.add(adGroup.name);
                    // placements
                    for (Placement p : adGroup.placements) {
                        // If two groups list the same placement id, the later group in the array
                        // overwrites the earlier one here.
                        config.placementMap.put(p.getPlacementId(), adGroup);
                    }
                }
            }
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    public AdGroup getGroupByPlacement(String placement) {
        if (placementMap != null) {
            return placementMap.get(placement);
        }
        return null;
    }

    /**
     * Returns the first group in array order whose name matches, so any later group with the same
     * name is never returned.
     */
    public AdGroup getGroup(String groupName) {
        if (groups != null && groupName != null) {
            for (AdGroup group : groups) {
                if (group.name.equals(groupName)) {
                    return group;
                }
            }
        }
        return null;
    }
}
