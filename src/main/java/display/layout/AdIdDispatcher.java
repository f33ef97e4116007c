package display.layout;

import android.content.Context;
import android.os.Handler;

import ad.manager.EventBus;
import ad.queue.PiiData;
import app.advertising.AdvertisingIdHelper;

/**
 * Holds the advertising id (IDFA, IDFA_MD5, IDFA_SHA1 macros) and the limit-ad-tracking flag,
 * fetched off the main thread and delivered on the caller's handler.
 */
public class AdIdDispatcher {

    /** Told of a new id and limit-ad-tracking flag. */
    public interface Listener {
        void onStringChanged(String id);

        void onBooleanChanged(boolean limitAdTracking);
    }

    public final Context appContext;
    /** Set when the id must not be collected (compliance); the fetch then asks for no id. */
    public boolean disabled = false;
    public boolean limitAdTracking = false;
    public final PiiData ids = new PiiData();

    public AdIdDispatcher(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized boolean containsMacro(String key) {
        return ids.containsKey(key);
    }

    public synchronized String getValue(String key) {
        return ids.get(key);
    }

    public synchronized void update(String id, boolean limitAdTracking) {
        ids.setIdfa(id);
        this.limitAdTracking = limitAdTracking;
    }

    public void fetchAdvertisingId(Handler handler, AdvertisingIdHelper helper, EventBus bus, Listener listener) {
        helper.fetchAsync(appContext, !disabled, new ResultCallback(this, handler, listener), bus);
    }

    /** The fetch result's way back: posted to handler as a ResultDelivery. */
    public static class ResultCallback implements AdvertisingIdHelper.AdIdCallback {
        public final AdIdDispatcher dispatcher;
        public final Handler handler;
        public final Listener listener;

        public ResultCallback(AdIdDispatcher dispatcher, Handler handler, Listener listener) {
            this.dispatcher = dispatcher;
            this.handler = handler;
            this.listener = listener;
        }
    }

    public static class ResultDelivery implements Runnable {
        public final ResultCallback callback;
        public final String id;
        public final boolean limitAdTracking;

        public ResultDelivery(ResultCallback callback, String id, boolean limitAdTracking) {
            this.callback = callback;
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        @Override
        public void run() {
            callback.dispatcher.update(id, limitAdTracking);
            if (callback.listener != null) {
                callback.listener.onStringChanged(id);
                callback.listener.onBooleanChanged(limitAdTracking);
            }
        }
    }
}
