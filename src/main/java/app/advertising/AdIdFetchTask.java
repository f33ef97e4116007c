package app.advertising;

import android.content.Context;

import app.ads.sdk.AdClient;
import ad.manager.EventBus;

/**
 * Fetches the advertising id off the main thread. A null result is delivered as a null id with
 * limitAdTracking false. callback must be an AdClient.AdIdRequest.ResultCallback, or the cast
 * throws and is passed to ErrorReporter.
 */
public class AdIdFetchTask implements Runnable {
	public final Context context;
	public final boolean needId;
	public final AdvertisingIdHelper.AdIdCallback callback;
    public final EventBus reporter;
	
	public AdIdFetchTask(AdvertisingIdHelper advertisingIdHelper, Context context, boolean needId, AdvertisingIdHelper.AdIdCallback callback, EventBus reporter) {
		this.context = context;
        this.needId= needId;
		this.callback = callback;
        this.reporter= reporter;
	}
	
	@Override
	public void run() {
		try {
			AdvertisingIdHelper.AdvertisingIdInfo adInfo = new AdvertisingIdHelper().fetchInfo(context, needId);
			// the result is posted on the handler held by the request's callback
			if (adInfo != null) {
				AdClient.AdIdRequest.ResultCallback resultCallback = (AdClient.AdIdRequest.ResultCallback) callback;
				resultCallback.handler.post(new AdClient.ResultDelivery(resultCallback, adInfo.id, adInfo.limitAdTracking));
			}
			else {
				AdClient.AdIdRequest.ResultCallback resultCallback = (AdClient.AdIdRequest.ResultCallback) callback;
				resultCallback.handler.post(new AdClient.ResultDelivery(resultCallback, null, false));
			}
		} catch (Throwable t) {
            ErrorReporter.report(reporter, t);
		}
	}

}
