package ads.player.view;

import analytics.events.EventType;

/**
 * Runnable that records an ad event on the IasAdapter
 */
public class AdEventRunnable implements Runnable {

	public final IasAdapter controller;
	public final EventType adEvent;
	public final boolean enabled;

	/**
	 * Constructs a runnable that records the given event
	 * @param controller the IasAdapter to use
	 * @param adEvent the event to record
	 * @param enabled the flag passed along with the event
	 */
	public AdEventRunnable(IasAdapter controller, EventType adEvent, boolean enabled) {
		this.controller = controller;
		this.adEvent = adEvent;
		this.enabled = enabled;
	}

	@Override
	public void run() {
		// Passes the flag through unchanged.
		controller.recordEvent(adEvent, enabled);
	}
}
