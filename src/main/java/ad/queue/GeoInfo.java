/*
 * Parses geo information from JSON. geo_group and geo_id are required, while server_time, ip, ipv6
 * and tags are optional.
 */
package ad.queue;

import app.advertising.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeoInfo {
    public String geoGroup = null;
    /**
     * This value remains only on instances built directly, since every result of fromJson has
     * geo_id read from the JSON.
     */
    public int geoId = -321;
    public String ip = null;
    public String ipv6 = null;
    public List<String> tags = new ArrayList<String>();
    public long serverTime = -1;

    public static GeoInfo fromJson(JSONObject json) {
        try {
            GeoInfo info = new GeoInfo();

            info.geoGroup = json.getString("geo_group");
            // An empty geo_group, or the text null in any letter case, counts as no result and
            // returns null before geo_id is read.
            if (info.geoGroup.isEmpty() || info.geoGroup.equalsIgnoreCase("null")) {
                return null;
            }
            info.geoId = json.getInt("geo_id");

            // if not set, use the device's current time instead
            info.serverTime = json.optLong("server_time", System.currentTimeMillis());
            info.ip = json.optString("ip", null);
            info.ipv6 = json.optString("ipv6", null);

            JSONArray tagsArray = json.optJSONArray("tags");
            if (tagsArray != null) {
                for (int i = 0; i < tagsArray.length(); i++) {
                    // optString turns each entry into text rather than failing on a non-string
                    // element.
                    info.tags.add(tagsArray.optString(i));
                }
            }
            return info;
        } catch (Exception e) {
            // A missing required field or a wrong type is logged and reported as null.
            DebugLog.logException(e);
            return null;
        }
    }
}
