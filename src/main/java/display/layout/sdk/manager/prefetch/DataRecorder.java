package display.layout.sdk.manager.prefetch;

import android.content.Context;

import ad.manager.EventBus;
import display.layout.SdkContext;

/**
 * Holds what the SDK's data recording works with: the context, the SDK context and the event
 * bus, handed over once the SDK is set up (AdController.initialize).
 */
public class DataRecorder {

    public final boolean debug;
    public Context context;
    public SdkContext config = null;
    public EventBus eventBus = null;

    public DataRecorder(boolean debug, Context context) {
        this.debug = debug;
        this.context = context;
    }

    public void init(Context context, SdkContext config, EventBus eventBus) {
        this.context = context;
        this.config = config;
        this.eventBus = eventBus;
    }
}
