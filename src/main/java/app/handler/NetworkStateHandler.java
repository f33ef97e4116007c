/*
 * Reacts to network messages from the core: a network change updates the stored network type,
 * picks a download strategy and posts DOWNLOAD_STRATEGY_CHANGED, and that event refreshes and
 * reschedules the loader. A network that is available resumes session flushing, background work
 * and event reporting, and an unavailable one pauses reporting.
 */
package app.handler;

import display.layout.manager.RequestManager;
import ad.manager.AdManager;
import android.os.Bundle;
import android.os.Message;

import ad.manager.EventBus;
import ad.manager.RequestState;
import analytics.events.EventReporter;
import app.advertising.ErrorReporter;
import app.ad.sdk.manager.EventJson;

public class NetworkStateHandler implements AdManager.MessageHandler {
	public AdManager core = null;
	public NetworkStateHandler(AdManager core){
		this.core = core;
	}
	
	@Override
	public void onMessage(Message msg) {
		try {
			// Messages are ignored once core.started is true.
			if(core.started) return;
			Bundle eventBundle = msg.getData();
			// The type value is an EventBus.Event ordinal; an out-of-range value throws and is
			// reported below.
			EventBus.Event evt = EventBus.Event.values()[eventBundle.getInt("type")];
			switch(evt){
				case NETWORK_CHANGED:
					{
						this.handleNetworkType(eventBundle);
					}
					break;
					
				case DOWNLOAD_STRATEGY_CHANGED:
					{
						if(core.clock != null) ((RequestManager)core.clock).onProfileEvent(null, AdManager.Signal.NETWORK_CHANGE, null);
						core.loader.refresh();
						core.loader.reschedule(EventBus.Event.DOWNLOAD_STRATEGY_CHANGED);
					}
					break;
				default:
					break;
			}
		}
		catch(Throwable ex) {
			ErrorReporter.report(core.bus, ex);
		}
	}
	
	/**
	 * Handle network change event
	 * @param eventBundle Bundle.
	 */
	public final void handleNetworkType(Bundle eventBundle) {
		boolean stateChanged = false;
		int netType = eventBundle.getInt("network_type");
		core.pending = netType;
		RequestState helper = core.requestState;
		// The strategy is recomputed and announced only when the type differs from the stored
		// flags, so repeated identical notifications post nothing.
		if(helper.flags != netType){
			helper.flags = netType;
			stateChanged = true;
		}
		if(stateChanged) {
			// Pick the download strategy for the new network type
			if(!EventJson.isNetworkAvailable(helper.flags)) helper.retryCount = RequestState.STATE_NONE;
			else {
				// Types 2 and 5 select STATE_DONE, and every other available type selects
				// STATE_LOADING.
				boolean useLoaded = (helper.flags != 2) && (helper.flags != 5);
				helper.retryCount = useLoaded?RequestState.STATE_LOADING:RequestState.STATE_DONE;
			}
			// Notify the download strategy change
			Bundle notifyEvent = new Bundle();
			notifyEvent.putInt("type", EventBus.Event.DOWNLOAD_STRATEGY_CHANGED.ordinal());
			notifyEvent.putInt("download_strategy", helper.retryCount);
			helper.owner.onEvent(notifyEvent);
		}
		// This runs on every network message, whether or not the type changed, so an available
		// network always resumes reporting.
		if(EventJson.isNetworkAvailable(netType)) {
			// it's good to use network now!
			if(core.isSessionActive()) {
				core.sessionState.flush();
			}
			core.startBackgroundTask(); // re-schedule task
			EventReporter reporter = core.eventReporter;
			reporter.paused = false;
			reporter.scheduleFlush();
		}
		else{
			// The reporter stays paused until a later message reports an available network.
			core.eventReporter.paused = true;
		}
	}
}
