/*
 * Failure listener for a retried VAST fetch that keeps the whole request context. Text errors go
 * with the ad to StringUtils.handleErrorMessage; numeric status errors go, without the ad, to
 * handleErrorCode.
 */
package ad.vast;

import display.layout.AdClient;
import app.advertising.StringUtils;

import org.json.JSONObject;

public final class VastFetchRetryCallback implements AdClient.FailureListener {

	public final String url;
	public final VastAd ad;
	public final AdClient listener;
	public final JSONObject requestJson;
	public final AdContext context;

	public VastFetchRetryCallback(VastAd ad, AdClient listener, String url, JSONObject requestJson, AdContext context) {
		this.ad = ad;
		this.listener = listener;
		this.url = url;
		this.requestJson = requestJson;
		this.context = context;
	}

	@Override
	public void onText(String err) {
		StringUtils.handleErrorMessage(ad, listener, url, requestJson, err, context);
	}

	@Override
	public void onError(int status) {
		// Unlike the text path, the ad is not passed here.
		StringUtils.handleErrorCode(listener, url, requestJson, status, context);
	}
}
