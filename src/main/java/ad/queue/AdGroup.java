/*
 * Builds one ad group from its JSON description: name, ad type, optional group type, a blocking
 * flag and a list of placement id strings, each wrapped in a Placement. When group_type is absent
 * or not recognised, the group type is derived from the ad type instead.
 */
package ad.queue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdGroup {
    public String name = null;
    public AdType type = null;
    public GroupType groupType = null;
    public List<Placement> placements = null;

    public boolean blocking = false;

    public AdGroup(AdType adType, GroupType groupType, String name, boolean blocking) {
        this.placements = new ArrayList<>();

        this.type = adType;
        this.groupType = groupType;
        this.name = name;
        this.blocking = blocking;
    }

    /**
     * A missing name, type or placements field makes the whole group parse return null.
     */
    public static AdGroup fromJson(JSONObject json) {
        try {
            String name = json.getString("name");
            String adTypeName = json.getString("type");
            // A missing group_type becomes null here, and GroupType.fromName turns that into
            // UNKNOWN.
            String groupTypeName = json.has("group_type") ? json.getString("group_type") : null;
            AdType adType = AdType.fromName(adTypeName);
            // optBoolean yields false when blocking is absent.
            boolean blocking = json.optBoolean("blocking");

            GroupType groupType = GroupType.fromName(groupTypeName);
            // Derivation runs only when no valid group type was given. For example, an ad type of
            // SPLASH with no group_type yields SPLASH, while CARD stays UNKNOWN.
            if (groupType == GroupType.UNKNOWN && adType != null) {
                // derive the group type from the ad type
                switch (adType) {
                    case SPLASH:
                        groupType = GroupType.SPLASH;
                        break;
                    case STREAM:
                        groupType = GroupType.STREAM;
                        break;
                    case CONTENT:
                        groupType = GroupType.CONTENT;
                        break;
                    case CARD:
                        groupType = GroupType.UNKNOWN;
                        break;
                    case UNKNOWN:
                        groupType = GroupType.UNKNOWN;
                        break;
                }
            }

            AdGroup adGroup = new AdGroup(adType, groupType, name, blocking);

            JSONArray placementIds = json.getJSONArray("placements");
            int len = placementIds.length();

            for (int i = 0; i < len; i++) {
                String placementId = placementIds.getString(i);
                // Each placement receives the group's ad type and the group type as resolved
                // above.
                Placement placement = new Placement(adType, groupType, placementId);
                adGroup.placements.add(placement);
            }
            return adGroup;
        } catch (Exception e) {
            return null;
        }
    }
}
