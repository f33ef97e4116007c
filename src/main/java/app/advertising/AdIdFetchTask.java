package app.advertising;

import android.content.Context;

import display.layout.AdIdDispatcher;
import ad.manager.EventBus;

/**
 * Fetches the advertising id off the main thread. A null result is delivered as a null id with
 * limitAdTracking false. callback must be an AdIdDispatcher.ResultCallback, or the cast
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
				AdIdDispatcher.ResultCallback resultCallback = (AdIdDispatcher.ResultCallback) callback;
				resultCallback.handler.post(new AdIdDispatcher.ResultDelivery(resultCallback, adInfo.id, adInfo.limitAdTracking));
			}
			else {
				AdIdDispatcher.ResultCallback resultCallback = (AdIdDispatcher.ResultCallback) callback;
				resultCallback.handler.post(new AdIdDispatcher.ResultDelivery(resultCallback, null, false));
			}
		} catch (Throwable t) {
            ErrorReporter.report(reporter, t);
		}
	}

}
