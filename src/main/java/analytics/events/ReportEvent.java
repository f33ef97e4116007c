/*
 * Holds one analytics report: the constructor fills fixed device, app and consent fields and
 * starts with an empty props object, and the put methods and setProps add event-specific values to
 * props and mark them dirty. toJson then builds a JSONObject keyed by lowercase ReportParam names,
 * adding audience tags to props first. Props are emitted only when dirty, and toJson returns null
 * if any JSON put throws.
 */
package analytics.events;

import app.advertising.StringUtils;
import display.layout.ServerUrls;
import lombok.SneakyThrows;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportEvent {
	public ReportCategory category;
	public String type;
	public String crystalId;
	public String deviceId;
	public int networkType;
	public int version;
	/**
	 * Decides whether toJson writes the props object; it is false after construction, so an event
	 * with no puts sends no props key.
	 */
	public boolean propsDirty;
	public long time;
	public JSONObject props;
	public int geoId; // Geography ID
	public List<String> audienceTags;
	public String appVersion;
	public int sdkVersion;
	public String idfa;
	/**
	 * Holds "1" or "0", as set from the boolean in the constructor.
	 */
	public String gdpr; // is GDPR enabled or not !
	public String ug; // Usage Group
	public boolean debug;
	public JSONObject debugData;
	
	public ReportEvent(
			String deviceId,
			int version, 
			String type, 
			int networkType,
			long time, 
			ReportCategory category, 
			String crystalId, 
			int geoId,
			List<String> audienceTags,
			String appVersion,
			int sdkVersion,
			boolean isDebugMessage,
			JSONObject debugData,
			String adId,
			String userGroupName,
			boolean isGDPREnabled
			) {
		this.deviceId = deviceId;
		this.version = version;
		this.type = type;
		this.networkType = networkType;
		this.category = category;
		this.propsDirty = false;
		this.crystalId = crystalId;
		this.time = time;
		this.geoId = geoId;
		this.audienceTags = audienceTags;
		this.appVersion = appVersion;
		this.sdkVersion = sdkVersion;
		this.debug =  isDebugMessage;
		this.debugData = debugData;
		this.idfa = adId;
		this.ug = userGroupName;
		// Consent is stored as the string "1" for true and "0" for false, not as a boolean.
		this.gdpr = isGDPREnabled ? "1" : "0";
		this.props = new JSONObject();
	}
	
	/**
	 * Serializing can change the event: missing audience tags are added to props and propsDirty is
	 * set, so a later call sees them already present.
	 */
	public JSONObject toJson() {
		JSONObject report = null;
		try {
			report  = new JSONObject();
			report.put(ReportParam.keyName(ReportParam.TYPE), this.type);
			report.put(ReportParam.keyName(ReportParam.CAT), this.category);
			report.put(ReportParam.keyName(ReportParam.VERSION), this.version);
			report.put(ReportParam.keyName(ReportParam.TIME), this.time);
			report.put(ReportParam.keyName(ReportParam.DEVICE_ID), this.deviceId);
			report.put(ReportParam.keyName(ReportParam.NT), this.networkType);
			report.put(ReportParam.keyName(ReportParam.CRYSTAL_ID), this.crystalId);
			report.put(ReportParam.keyName(ReportParam.APP_VERSION), this.appVersion);
			report.put(ReportParam.keyName(ReportParam.SDK_VERSION), this.sdkVersion);
			// The advertising ID key is left out entirely when the ID is null or empty, rather
			// than being sent blank.
			if(!StringUtils.isEmpty(this.idfa)) {
				report.put(ReportParam.keyName(ReportParam.IDFA), this.idfa);
			}
			report.put(ReportParam.keyName(ReportParam.GDPR), this.gdpr); // is GDPR enabled or not!!
			report.put(ReportParam.keyName(ReportParam.UG), this.ug);
			report.put(ReportParam.keyName(ReportParam.GEO_ID), this.geoId);
			// The debug flag, and debugData when it is non-null, are written only for debug
			// events; normal events carry neither key.
			if(this.debug) {
				report.put(ReportParam.keyName(ReportParam.DEBUG), this.debug);
				if(this.debugData != null) {
					report.put(ReportParam.keyName(ReportParam.DEBUG_DATA), this.debugData);
				}
			}
			if(ServerUrls.developEnvironment) {
				// dev environment
				report.put(ReportParam.keyName(ReportParam.DEV_ENV), 1);
			}
			String audienceTagsKeyName = EventKey.getKeyName(EventKey.AUDIENCE_TAGS);
			// audienceTags is dereferenced without a check, so it must be non-null. Example: tags
			// ["a","b"] with no prior puts create or extend props with an array ["a","b"], and
			// props is then emitted. An empty list leaves props untouched, and a tags key already
			// in props is never overwritten.
			if(this.audienceTags.size() > 0 && (this.props == null || !this.props.has(audienceTagsKeyName))) {
				if(this.props == null) this.props = new JSONObject();
				this.props.put(EventKey.getKeyName(EventKey.AUDIENCE_TAGS), new JSONArray(this.audienceTags));
				this.propsDirty = true;
			}
			if(this.propsDirty) {
				report.put(ReportParam.keyName(ReportParam.PROPS), this.props);
			}
		}
		catch(JSONException ex) {
			report = null;
		}
		return report;
	}
	
	/**
	 * Passing null clears props and dirty together, so toJson omits props unless audience tags
	 * recreate it.
	 */
	public ReportEvent setProps(JSONObject props) {
		if(props != null) {
			this.props = props;
			this.propsDirty = true;
		}
		else {
			this.props = null;
			this.propsDirty = false;
		}
		return this;
	}
	
	public ReportEvent putInt(EventKey key, int value) {
		// props must be non-null here: after setProps(null), this call and the other put methods
		// throw from putValue.
		ReportEvent.putValue(this.props, key, value);
		this.propsDirty = true;
		return ReportEvent.this;
	}
	
	public ReportEvent putLong(EventKey key, long value) {
		ReportEvent.putValue(this.props, key, value);
		this.propsDirty = true;
		return ReportEvent.this;
	}
	
	public ReportEvent putString(EventKey key, String value) {
		// An empty or null string is skipped without marking props dirty, so the value is simply
		// absent from the report.
		if(StringUtils.isEmpty(value)) return ReportEvent.this;
		ReportEvent.putValue(this.props, key, value);
		this.propsDirty = true;
		return ReportEvent.this;
	}
	
	public ReportEvent putJsonArray(EventKey key, JSONArray arr) {
		ReportEvent.putValue(this.props, key, arr);
		this.propsDirty = true;
		return ReportEvent.this;
	}
	
	/**
	 * JSONException from put is rethrown unchecked through SneakyThrows instead of being declared.
	 */
	@SneakyThrows
	public static void putValue(JSONObject props, EventKey key, Object value) {
		props.put(EventKey.getKeyName(key), value);
	}
	
}// End of ReportEvent
