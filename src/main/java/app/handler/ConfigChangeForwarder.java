/*
 * Copies the advertising ID and limit-ad-tracking flag reported by an AdIdDispatcher into the
 * SdkContext given to the constructor.
 */
package app.handler;

import display.layout.AdIdDispatcher;
import display.layout.SdkContext;

public class ConfigChangeForwarder implements AdIdDispatcher.Listener {
    public final SdkContext tracker;

    public ConfigChangeForwarder(DataMessageHandler handler, SdkContext context) {
        this.tracker = context;
    }

    @Override
    public void onStringChanged(String id) {
        this.tracker.setAdvertisingId(id);
    }

    @Override
    public void onBooleanChanged(boolean b) {
        this.tracker.setLimitAdTracking(b);
    }
}
