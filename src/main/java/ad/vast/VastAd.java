/*
 * Holds the fields read from one VAST ad. toJson serializes them into a JSON object with the ad
 * identity, the trackers grouped by event, one creative with its media files and parameters, and
 * the extensions. Percentage offsets are turned into absolute values by scaling with duration, so
 * duration must be set before toJson is called.
 */
package ad.vast;

import app.advertising.DebugLog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VastAd {
	public String adId;
	public String adTitle;
	public String adSystem;
	public String creativeId;
	public String redirectUrl;
	public long duration;
	public boolean skippable;
	public long skipOffset;
	public boolean skipOffsetIsPercent;
	public String vastVersion = null;
	public boolean isWrapper = false;
	public boolean isInteractive = false;
	public List<Tracker> trackers = new LinkedList<>();
	public List<MediaFile> mediaFiles = new LinkedList<>();
	public List<JSONObject> extensions = new LinkedList<>();
	public String adParameters = null;
	public int vastError = -1;

	public JSONObject toJson() {
		JSONObject jo = new JSONObject();
		try {
			if (adSystem != null) {
				jo.put("ad_system", adSystem);
			}
			if (adTitle != null) {
				jo.put("ad_title", adTitle);
			}
			if (adId != null) {
				jo.put("ad_id", adId);
			}
			if (redirectUrl != null) {
				jo.put("redirect_url", redirectUrl);
			}
			{
				JSONObject jo_trackers = new JSONObject();
				for (Tracker it : trackers) {
					// Trackers are grouped by event name, with one array per event in the order of
					// the tracker list.
					if (!jo_trackers.has(it.event)) {
						jo_trackers.put(it.event, new JSONArray());
					}
					JSONArray event_array = jo_trackers.getJSONArray(it.event);
					// Progress trackers need an offset, so they are written as url/offset objects;
					// every other event holds bare URLs.
					if (it.event.equals("progress")) {
						JSONObject progress_jo = new JSONObject();
						long offset = it.offset;
						if (it.isPercentage) {
							// A percentage offset is scaled by duration: a duration of 30000 with
							// an offset of 25 gives 7500.
							offset = (long) (duration * ((float) offset) / 100.0f);
						}
						progress_jo.put("url", it.url);
						progress_jo.put("offset", offset);
						event_array.put(progress_jo);
					} else {
						event_array.put(it.url);
					}
				}
				if (trackers.size() > 0) {
					jo.put("trackers", jo_trackers);
				}
			}
			{
				// media-info and media-file
				JSONObject creative_jo = new JSONObject();
				if (creativeId != null) {
					creative_jo.put("id", creativeId);
				} else {
					// When there is no creative id, the ad id is used in its place.
					creative_jo.put("id", adId);
				}
				creative_jo.put("duration", duration);
				if (skippable) {
					if (skipOffsetIsPercent) {
						// The offset is converted in place and the flag is cleared, so a second
						// toJson call does not scale the now absolute offset again.
						skipOffset = (long) (duration * ((float) skipOffset) / 100.0f);
						skipOffsetIsPercent = false;
					}
					creative_jo.put("skip_offset", skipOffset);
				}

				JSONArray assets_array = new JSONArray();
				for (MediaFile it : mediaFiles) {
					JSONObject jo_a = new JSONObject();
					jo_a.put("type", it.type);
					jo_a.put("bitrate", it.bitrate);
					jo_a.put("width", it.width);
					jo_a.put("height", it.height);
					jo_a.put("url", it.url);
					jo_a.put("api_framework", it.apiFramework);
					assets_array.put(jo_a);
				}
				creative_jo.put("assets", assets_array);

				// extensions
				if (extensions.size() > 0) {
					JSONObject jo_x = new JSONObject();
					{
						JSONArray extensions_array = new JSONArray();
						for (JSONObject it : extensions) {
							extensions_array.put(it);
						}
						jo_x.put("extension", extensions_array);
					}
					// Extensions are placed at the top level of the result, beside the creative
					// rather than inside it.
					jo.put("extensions", jo_x);
				}

				// adParameters
				if (adParameters != null) {
					creative_jo.put("ad_parameters", adParameters);
				}

				jo.put("creative", creative_jo);

				jo.put("vast_error", vastError);
			}
		} catch (Exception e) {
			DebugLog.logException(e);
			// Any failure returns null instead of a partly filled object, so callers must check
			// for null.
			jo = null;
		}
		return jo;
	}

}
