package ad.vast;

import com.adkit.ad.AdClient.AdRequest2;
import app.advertising.StringUtils;

import org.json.JSONObject;

/**
 * Forwards request failures to StringUtils; only the message path passes the ad along, the
 * status-code path does not.
 */
public final class VastFetchRetryCallback implements AdRequest2.FailureListener {

	public final String url;
	public final VastAd ad;
	public final AdRequest2 listener;
	public final JSONObject requestJson;
	public final AdContext context;

	public VastFetchRetryCallback(VastAd ad, AdRequest2 listener, String url, JSONObject requestJson, AdContext context) {
		this.ad = ad;
		this.listener = listener;
		this.url = url;
		this.requestJson = requestJson;
		this.context = context;
	}

	@Override
	public void onErrorMessage(String err) {
		StringUtils.handleErrorMessage(ad, listener, url, requestJson, err, context);
	}

	@Override
	public void onErrorCode(int status) {
		StringUtils.handleErrorCode(listener, url, requestJson, status, context);
	}
}
