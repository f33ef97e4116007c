package app.handler;

import display.layout.sdk.manager.AdController;
import app.advertising.ErrorReporter;
import display.layout.AdClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the preview ad response and rewrites its limits so the preview is not held back by
 * schedule, caps or targeting.
 */
public class AdRequestCallback implements AdClient.SuccessListener  {
	public final SdkEventHandler owner;

	public AdRequestCallback(SdkEventHandler owner) {
		this.owner = owner;
	}

	// AdRequest Success Listener
	@Override
	public void onJson(JSONObject json) {
		try {
			// Ignore delivery setting therefor it will always take effective
			// Set global and individual frequency caps to max value
			json.put("global_capped", false);
			
			if(json.has("delivery_setting")) {
				JSONObject deliveryConf = json.getJSONObject("delivery_setting");
				long now = this.owner.listener.timeSource.getAdjustedTime();
				// 365*24*60*60 = 31,536,000 fits in an int, and multiplying by 1000L gives the
				// long 31,536,000,000 ms.
				long timeInt = 365 * 24 * 60 * 60 * 1000L; // 365 days from now
				deliveryConf.put("start_date", 0L);
				// now is in milliseconds, but end_date is stored in seconds.
				deliveryConf.put("end_date", (now + timeInt) / 1000L); // convert to seconds
				deliveryConf.put("time_slots", "111111111111111111111111"); // always effective
				deliveryConf.put("impressions", 99999999); // set to max
				deliveryConf.put("geographic_constraints", new JSONObject()); // default
			}
			
			if(json.has("impression_setting")) {
				JSONObject conf = json.getJSONObject("impression_setting");
				// clear old frequency caps
				conf.put("freq_caps", new JSONArray());
				conf.put("sliding_window", 1);
				conf.put("freq_cap", 999999); // set to max
			}
			
			if(json.has("audience_targeting")) {
				JSONObject conf = json.getJSONObject("audience_targeting");
				// clear old targeting
				conf.put("tags", new JSONArray());
			}
			
			// Ignore allowed imps
			json.put("allowed_imps", -1);
			this.owner.listener.setPreviewAd(json);
			this.owner.core.dataStore.storeAds(json.optInt("provider_id", -1), new JSONObject().put("ads", new JSONArray().put(json)), new java.util.HashMap<>());
		}
		catch(Throwable ex) {
			ErrorReporter.report(this.owner.core.bus, ex);
		}
	}

	@Override
	public void onError(int success) {
		AdController manager = AdController.getInstance(this.owner.context);
		// The preview failure reaches adConfig only when the manager is both enabled and ready.
		if(manager.enabled && manager.ready) {
			manager.adConfig.onPreviewFailed();
		}
		if(this.owner.listener != null) {
			// Code 0 is reported as NETWORK_ERROR, and every other value as ERROR.
			if(success == 0) {
				this.owner.listener.notifyError("NETWORK_ERROR");
			}
			else {
				this.owner.listener.notifyError("ERROR");
			}
		}
	}
	
}
