package ad.mediation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.advertising.DebugLog;
import com.torrobex.sdk.CustomEventError;

import org.json.JSONObject;

/**
 * Runs one ad network's custom event for a CUSTOM_EVENT action. The network side is the class
 * named by the action's class_name (AdapterConfig.placementId): it must extend
 * BaseCustomEventAdapter.CustomEvent and have a no-argument constructor. loadAd creates it and asks
 * it to load; it answers through this adapter's loadListener and, while it plays, eventListener.
 * A class that is missing or of another kind fails the load with LOAD_FAILURE.
 */
public abstract class BaseCustomEventAdapter {

    /** Load result of the custom event. */
    public interface LoadListener {
        void onLoad(JSONObject adContent);

        void onError(CustomEventError error);
    }

    /** The network's side of a custom event. */
    public static abstract class CustomEvent {
        /** Starts loading; the result goes to adapter.loadListener. */
        public abstract void load(BaseCustomEventAdapter adapter, AdapterConfig config);

        public void show() {
        }

        public void destroy() {
        }

        /** The ad's view for card, native and in-stream events. */
        public View getView() {
            return null;
        }
    }

    public final AdapterConfig config;
    public LoadListener loadListener = null;
    public CustomEventAdListener eventListener = null;
    public CustomEvent customEvent = null;
    /** Whether a loaded ad of this adapter may be kept for a later show. */
    public boolean cacheable = false;

    public BaseCustomEventAdapter(AdapterConfig config) {
        this.config = config;
    }

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    public void loadAd() {
        run(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> eventClass = Class.forName(config.placementId);
                    Object event = eventClass.newInstance();
                    if (!(event instanceof CustomEvent)) {
                        fail(new CustomEventError(CustomEventError.LOAD_FAILURE));
                        return;
                    }
                    customEvent = (CustomEvent) event;
                    onEventCreated(customEvent);
                    customEvent.load(BaseCustomEventAdapter.this, config);
                } catch (Throwable t) {
                    DebugLog.logException(t);
                    fail(new CustomEventError(CustomEventError.LOAD_FAILURE));
                }
            }
        });
    }

    /** Hook for the typed adapters, called before the event loads. */
    public void onEventCreated(CustomEvent event) {
    }

    public void showAd() {
        run(new Runnable() {
            @Override
            public void run() {
                if (customEvent != null) {
                    customEvent.show();
                }
            }
        });
    }

    public void destroyAd() {
        run(new Runnable() {
            @Override
            public void run() {
                if (customEvent != null) {
                    try {
                        customEvent.destroy();
                    } catch (Throwable t) {
                        DebugLog.logException(t);
                    }
                    customEvent = null;
                }
                loadListener = null;
                eventListener = null;
            }
        });
    }

    public View getAdView() {
        return customEvent != null ? customEvent.getView() : null;
    }

    public final void fail(CustomEventError error) {
        LoadListener listener = loadListener;
        if (listener != null) {
            listener.onError(error);
        }
    }

    /** On the main thread when the event asks for it, else on the action's handler (or here). */
    public final void run(Runnable task) {
        Handler handler = config.useMainThread ? new Handler(Looper.getMainLooper()) : config.handler;
        if (handler != null) {
            handler.post(task);
        } else {
            task.run();
        }
    }
}
