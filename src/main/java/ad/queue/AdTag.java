package ad.queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the tag setting: the ad ("ad") and the tags it carries ("tags").
 */
public class AdTag {
    public String ad = null;
    public String[] tags = null;

    /** Throws when "ad" is missing, so TagConfig drops the whole setting. */
    public static AdTag fromJson(JSONObject json) throws JSONException {
        AdTag tag = new AdTag();
        tag.ad = json.getString("ad");
        JSONArray array = json.optJSONArray("tags");
        if (array != null) {
            tag.tags = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                tag.tags[i] = array.getString(i);
            }
        }
        return tag;
    }
}
