/*
 * Synchronous publish-subscribe hub. Each listener registers once and is wrapped in a Subscriber
 * holding a bitmask of the Event ordinals it asked for. onEvent delivers a Bundle to every
 * subscriber whose mask contains the Bundle's "type" int, in subscription order and on the
 * caller's thread.
 */
package ad.manager;

import android.os.Bundle;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

public class EventBus  {
	
	class Subscriber {
		public Listener listener;
		public SparseBooleanArray events;
		
		public Subscriber(Listener listener) {
			super();
			this.listener = listener;
			
			events = new SparseBooleanArray();
			// Event types are read once here, so a listener whose getEventTypes changes later
			// keeps its subscribe-time set; a null list means no events.
			List<Event> e = listener.getEventTypes();
			
			if (e != null) {
				for (Event item : e) 
					events.put(item.ordinal(), true);
			}
		}
	}
	
	/**
	 * Ordinals serve as the type ints, so inserting or reordering constants changes which handler
	 * every stored int reaches.
	 */
	public enum Event {
		UNKNOWN,
		SDK_INIT, 
        SDK_FINI,
        SESSION_START,
        SESSION_END,
        APP_LAUNCH,
        APP_NEW_INIT,
        DATA_SERVING_CFG_CHANGED,
        DATA_PH_CFG_CHANGED,
        DATA_ADLIST_CHANGED,
        DATA_AD_SOURCE_CONFIG_CHANGED,
        DATA_ASSET_READY,
        DATA_GEO_CHANGED,
        DATA_TAG_SETTING_CHANGED,
        DATA_UNIT_RESOLVE_COMPLETE, 
        DATA_AUDIENCE_TARGETING_CHANGED,
        CONFIG_UPDATE_FINISH, 
        ACTIVE_PLACEMENT, 
        PRELOAD_PROCESS,
        PRELOAD,
        TASK_BACKGROUND_FETCH, 
        TASK_UNLOCK_REQUEST_POOL,  
        TASK_ADPREVIEW,
        TASK_DOWNLOAD_PREVIEW_OK, 
        TASK_SNAPSHOT, 
        TASK_DEEPLINK_LOCATION, 
        DOWNLOAD_STRATEGY_CHANGED,
        AD_EVENT,
        AD_REQUEST, 
        AD_NETWORK_REQUEST,
        AD_FETCH,
        AD_REMOVE,
        AD_FLYING_REQUEST,
        AD_SHOW, 
        AD_HIDE, 
        VIDEO_VIEW,
        NETWORK_CHANGED,
        CONNECTIVITY_ACTION,
        LIMIT_AD_TRACKING_CHANGED,
        AD_VIEW_ATTACHED_TO_WINDOW_STATE,
        SDK_SHUT_DOWN, 
        SDK_ERROR,
        SDK_DOWNLOAD_TRAFFIC, 
        AD_MODE_CHANGED,
        APP_REQUEST,
        TRIGGER_EVENT,
        ACTIVITY_RESUME,
        ACTIVITY_PAUSE;
	}
	
	public interface Listener { 
		public List<Event> getEventTypes();
		public void onEvent(Bundle events);
	}
	
	public List<Subscriber> subscribers	= null;
	
	public EventBus() {
		super();
		
		subscribers = new ArrayList<Subscriber>();
	}
	
	/**
	 * A second subscription of the same listener instance, compared by identity, is ignored.
	 */
	public void subscribe(Listener listener) {
		if (listener == null) return;
		
		try {
			for (Subscriber item : subscribers) 
				if (item.listener == listener) return;
			subscribers.add(new Subscriber(listener));
		} catch (Exception ex) { }
	}
	
	
	public void onEvent(Bundle data) {
		if (data == null) return;
		
		int type = -1;
		try {
			// A Bundle without "type" yields 0, the UNKNOWN ordinal, so it reaches only listeners
			// that asked for UNKNOWN.
			type = data.getInt("type");
			for (Subscriber item : subscribers) {
				if (item.events.get(type)) {
					Listener l = item.listener;
					if (l != null) {
						// Errors and exceptions from one listener are swallowed, so later
						// subscribers still receive the event.
						try {
							l.onEvent(data);
						} catch (Error er) {
						} catch (Exception ex) {
						} 
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
