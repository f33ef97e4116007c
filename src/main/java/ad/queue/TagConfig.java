/*
 * Parses a tag configuration from JSON into a map from each tag's ad field to the tag, together
 * with an optional update time.
 */
package ad.queue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagConfig {
    public Map<String, AdTag> tagsByName = null;
    public long updatedTime;

    public TagConfig() {
        this.tagsByName = new HashMap<>();
    }

    public static TagConfig fromJson(JSONObject json) {
        try {
            TagConfig config = new TagConfig();
            config.updatedTime = json.optLong("updated_time");
            JSONArray tagsArray = json.optJSONArray("tags");

            // A missing updated_time defaults to 0, but a missing or non-array tags field rejects
            // the whole config.
            if (tagsArray == null) {
                return null;
            }
            int len = tagsArray.length();
            for (int i = 0; i < len; i++) {
                AdTag tag = AdTag.fromJson(tagsArray.getJSONObject(i));
                // Tags that share an ad value overwrite each other, so the last one in the array
                // wins. Any exception while reading an element aborts the whole parse with null.
                config.tagsByName.put(tag.ad, tag);
            }
            return config;
        } catch (Exception e) {
            return null;
        }
    }
}
