/*
 * Forwards advertising-ID results to the owning handler's listener, the ID to setAdvertisingId and
 * the tracking-limit flag to setLimitAdTracking.
 */
package app.handler;

import display.layout.AdIdDispatcher;

public class ConfigCallback implements AdIdDispatcher.Listener {
	public final SdkEventHandler owner;

	public ConfigCallback(SdkEventHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void onStringChanged(String id) {
		this.owner.listener.setAdvertisingId(id);
	}

	@Override
	public void onBooleanChanged(boolean isLimitAdTrackingEnabled) {
		this.owner.listener.setLimitAdTracking(isLimitAdTrackingEnabled);
	}
}
