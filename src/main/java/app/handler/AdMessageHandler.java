/*
 * Routes ad-related bus messages by reading an EventBus.Event ordinal from the message Bundle and
 * passing the Bundle to a per-event handler. Tracking goes to core.eventReporter, trigger
 * responses are fired through notifyTrigger, and delayed tasks are posted on core.handler.
 * placementCounts, keyed by group name and guarded by synchronized(this), is filled by
 * countPlacement and read by getPlacementCount. groupNames caches placement-to-group lookups. Two
 * flags are set before their task is posted, so a repeat message arriving while a flag is set
 * posts nothing. An impression can publish an internal PRELOAD event, and a click can be handed to
 * the foreground activity by reflection.
 */
package app.handler;

import analytics.events.EventType;

import ad.manager.AdManager;
import android.os.Bundle;
import android.os.Message;

import com.in2wow.sdk.model.actions.TriggerResponse;
import com.torrobex.sdk.InternalRequestInfo;

import display.layout.SdkContext;
import app.callback.ActionListenerE;
import analytics.events.EventKey;
import analytics.events.EventReporter;
import ad.manager.ConfigProvider;
import ad.manager.EventBus;
import app.ad.sdk.manager.EventJson;
import ad.queue.AdGroup;
import ad.queue.AdConfig2;
import ads.tracking.cache.CachedEvent;
import ads.tracking.cache.JavaScriptBuilder;
import ads.tracking.cache.TrackingCache;
import app.advertising.DebugLog;
import app.advertising.ErrorReporter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdMessageHandler implements AdManager.MessageHandler {

	public AdManager core = null;
	public ActionListenerE host = null;
	public SdkContext tracker = null;
	/**
	 * Keys are group names, not placement keys; every read and write of this map sits inside
	 * synchronized(this).
	 */
	public Map<String, Integer> placementCounts = null;
	/**
	 * Placement key to group name; an entry is added only when a group is found, so unmatched keys
	 * are looked up again on each call.
	 */
	public Map<String, String> groupNames = null;
	/**
	 * Set to true before a ConfigRefreshTask is posted, so a second AD_REMOVE message seen while
	 * it is true posts no further task.
	 */
	public boolean removeScheduled = false;
	public boolean preloadScheduled = false;
	public Object lock = null;
	public ConcurrentHashMap<String, Boolean> pendingKeys = null;

	public AdMessageHandler(
			AdManager core, SdkContext tracker, ActionListenerE host) {

		this.core = core;
		this.tracker = tracker;
		this.host = host;
		this.placementCounts = new HashMap<String, Integer>();
		this.groupNames = new HashMap<String, String>();
		this.lock = new Object();
		this.pendingKeys = new ConcurrentHashMap<String, Boolean>();
	}

	@Override
	public void onMessage(Message msg) {

		try {
			if (this.core.sdkEvents.shutDown) {
				return;
			}

			Bundle b = msg.getData();

			// The "type" int is an ordinal of EventBus.Event; an out-of-range value throws and is
			// handled by the Throwable catch below.
			switch (EventBus.Event.values()[b.getInt("type")]) {
				case AD_EVENT:
					this.handleAdEvent(b);
					break;
				case AD_REQUEST:
					this.handleAdRequest(b);
					break;
				case AD_NETWORK_REQUEST:
					if (b.containsKey("props")) {
						try {
							JSONObject props = new JSONObject(b.getString("props"));
							this.core.eventReporter.reportAdRequest(props);
						} catch (Exception e) {
							DebugLog.logException(e);
						}
					} else {
						DebugLog.error("Ad network request send tracking error");
					}
					break;
				case AD_FLYING_REQUEST:
					this.core.loader.fetchPlacements(
							(InternalRequestInfo[]) b.getParcelableArray("request_info"));
					break;
				case AD_REMOVE:
					if (!this.removeScheduled) {
						this.removeScheduled = true;

						// Delay of 10 * 1000 ms, that is 10 seconds.
						Runnable task = new ConfigRefreshTask(this);
						this.core.handler.postDelayed(task, 10 * 1000);
					}
					break;
				case AD_FETCH:
					this.handleAdFetch(b);
					break;
				case APP_REQUEST:
					this.handleAppRequest(b);
					break;
				case VIDEO_VIEW:
					// The two reports use separate try blocks, so a failure in the network report
					// still lets the ad report and notifyTrigger run.
					try {
						this.core.eventReporter.reportNetworkVideoView(
								EventJson.toEventJson(b));
					} catch (Exception e) {
						DebugLog.logException(e);
					}

					try {
						if (!EventJson.isTrackingDisabled(b)) {
							this.core.eventReporter.reportAdVideoView(
									EventJson.toEventJson(b));
						}
					} catch (Exception e) {
						DebugLog.logException(e);
					}

					this.notifyTrigger(b);
					break;
				case TRIGGER_EVENT:
					this.notifyTrigger(b);
					break;
				default:
					break;
			}
		} catch (Throwable e) {
			ErrorReporter.report(this.core.bus, e);
		}
	}

	/**
	 * Increments the count of the group that owns this placement. A placement with no group, or no
	 * adConfig yet, adds nothing. Example: two calls for placements that both map to group "g"
	 * leave placementCounts {"g": 2}. When adConfig is present, a group-less placement still
	 * reaches the flush scheduling below.
	 */
	public final void countPlacement(String key) {

		AdConfig2 adConfig = this.tracker.adConfig;
		if (null == adConfig) {
			return;
		}

		if (!this.groupNames.containsKey(key)) {
			AdGroup group = adConfig.getGroupByPlacement(key);
			if (null != group) {
				this.groupNames.put(key, group.name);
			}
		}

		String name = this.groupNames.get(key);
		if (null != name) {
			synchronized (this) {
				// A missing key is seeded with 0 first, so the unboxing get on the next line
				// cannot meet null.
				if (!this.placementCounts.containsKey(name)) {
					this.placementCounts.put(name, 0);
				}

				int new_value = this.placementCounts.get(name) + 1;
				this.placementCounts.put(name, new_value);
			}
		}

		if (!this.preloadScheduled) {
			this.preloadScheduled = true;

			Runnable task = new CounterFlushTask(this);
			// 1 * 60 * 1000 ms is a one-minute delay.
			this.core.handler.postDelayed(task, 1 * 60 * 1000);
		}
	}

	public final void handleAdEvent(Bundle b) {

		EventType eventType = EventType.values()[b.getInt("ad_event_type")];
		String campaignId = b.getString("campaign_id");
		TriggerResponse responses = b.getParcelable("response");
		String placementKey = b.getString("placement");

		String trackingSource = b.getString("tracking_source");
		// A missing "can_tracking" key means tracking is on; if the key is present, only the value
		// 1 enables it.
		boolean canTracking = !b.containsKey("can_tracking") ||
				b.getInt("can_tracking") == 1;

		JSONObject jsonObject = null;

		if (canTracking) {
			boolean isUniversalEvent = true;
			// These video and error events are left out of this generic reporting, so nothing is
			// sent here for them.
			switch (eventType) {
				case CLICK_TRACKING:
				case START:
				case FIRST_QUARTILE:
				case MIDPOINT:
				case THIRD_QUARTILE:
				case COMPLETE:
				case SKIP:
				case REWIND:
				case PROGRESS:
				case PAUSE:
				case RESUME:
				case AD_ERROR:
				case VAST_ERROR:
					isUniversalEvent = false;
					break;
				default:
					break;
			}
			if (isUniversalEvent) {
				try {
					// The JSON built here is kept in jsonObject and read again in the impression
					// branch; when tracking is off, or the event is in the list above, jsonObject
					// stays null.
					jsonObject = EventJson.toEventJson(b);
					this.core.eventReporter.reportNetwork(eventType, jsonObject);
				} catch (Exception e) {
					DebugLog.logException(e);
				}

				try {
					if (!EventJson.isTrackingDisabled(b)) {
						jsonObject = EventJson.toEventJson(b);
						this.core.eventReporter.reportAdEvent(eventType, jsonObject);
					}
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
		}


		// An impression records the campaign and, for an eligible group, asks the bus for one more
		// ad for the same placement.
		if (eventType == EventType.IMPRESSION) {
			this.core.dataStore.markImpression(campaignId);

			AdGroup group = this.tracker.getGroupByPlacement(placementKey);
			if (null != group) {
				SdkContext runtime = this.core.remoteConfig;
				if (null != runtime && runtime.isEligibleFor(group)) {
					List<String> audienceTags = null;
					if (null != jsonObject && jsonObject.has(EventKey.getKeyName(
							EventKey.AUDIENCE_TAGS))) {
						try {
							JSONArray tagArray = (JSONArray)
									jsonObject.get(EventKey.getKeyName(
											EventKey.AUDIENCE_TAGS));
							if (null != tagArray && tagArray.length() > 0) {
								audienceTags = new ArrayList<String>();
								for (int i = 0; i < tagArray.length(); ++i) {
									audienceTags.add(tagArray.getString(i));
								}
							}
						} catch (Exception e) {
							DebugLog.logException(e);
						}
					}

					// Audience tags from the event JSON are preferred. Example: tags ["a","b"] are
					// used as they are; a missing or empty tag array falls back to the host's
					// placement ids.
					List<String> placementKeys = null;
					if (null != audienceTags &&
							audienceTags.size() > 0) {
						placementKeys = audienceTags;
					} else {
						placementKeys = ((ConfigProvider) this.host).getPlacementIds();
					}

					InternalRequestInfo requestInfo = new InternalRequestInfo(
							placementKey, placementKeys, null);
					requestInfo.setPreloadCount(1);

					InternalRequestInfo[] requestInfoList = new InternalRequestInfo[] {requestInfo};

					Bundle newBundle = new Bundle();
					newBundle.putInt("type", EventBus.Event.PRELOAD.ordinal());
					newBundle.putParcelableArray("request_info", requestInfoList);
					// is_internal 1 marks the preload as requested by the SDK itself rather than
					// by the app.
					newBundle.putInt("is_internal", 1);

					this.core.bus.onEvent(newBundle);
				}
			}
		} else if (eventType == EventType.CLICK) {
			this.core.dataStore.markClick(campaignId);

			if (null != responses) {
				String url = responses.getUrl();
				if (null != trackingSource) {
					Object activity = null;
					if (null != this.core.activityRef &&
							null != this.core.activityRef.get()) {

						activity = this.core.activityRef.get();
					}
					if (null != activity) {
						try {
							CachedEvent event = CachedEvent.parse(trackingSource);

							// The click URL is rewritten with the remote-config macro map and the
							// parsed tracking source before it is handed to the activity.
							url = JavaScriptBuilder.build(
									url, ((ConfigProvider) this.host).owner.remoteConfig.macroMap, event);

							// The activity needs a public shouldOverrideUrlLoading(String) method
							// returning a Boolean. A true result returns early and skips
							// notifyTrigger. A missing method throws, is reported, and the code
							// falls through to notifyTrigger.
							Method method = activity.getClass().getMethod(
									"shouldOverrideUrlLoading", String.class);
							boolean redirected = (Boolean) method.invoke(
									activity, url);
							if (redirected) {
								return;
							}
						} catch (Throwable e) {
							ErrorReporter.report(this.core.bus, e);
						}
					}
				}
			}
		}

		this.notifyTrigger(b);
	}

	/**
	 * Does nothing when the Bundle holds no "response". Otherwise it fires the response with a
	 * TrackingCache built from the host, whose cacheConfig comes from "tracking_source" when that
	 * key is present.
	 */
	public final void notifyTrigger(Bundle b) {

		TriggerResponse responses = b.getParcelable("response");

		if (null != responses) {
			try {
				String trackingSource = b.getString("tracking_source");

				TrackingCache tc = new TrackingCache(this.host);
				if (null != trackingSource) {
					tc.cacheConfig = CachedEvent.parse(trackingSource);
				}

				responses.fire(tc);
			} catch (Throwable e) {
				ErrorReporter.report(this.core.bus, e);
			}
		}
	}

	/**
	 * Folds one request into the RequestBatch of its placement. Token ids are grouped by priority
	 * ("place") and counts are kept per result code, while the scalar fields take the latest
	 * message's values. Example: two requests with result 0 leave adResults[0] at 2.
	 * "request_info" must be present, since getCuePointTime is called on it.
	 */
	public final void handleAdRequest(Bundle b) {

		String placementKey = b.getString("placement");
		InternalRequestInfo requestInfo =
				(InternalRequestInfo) b.getParcelable("request_info");

		EventReporter reporter = this.core.eventReporter;

		String requestId = b.getString("token");
		int priority = b.getInt("place");
		int result = b.getInt("result");
		long timeStamp = b.getLong("elapsed_time");
		int serialNo = b.getInt("serial_no");
		String appSession = b.getString("app_session");
		long appReqToken = b.getLong("app_req_token");
		int seqNo = b.getInt("seq_no");
		int adBreakType = b.getInt("ad_break_type");
		long adBreakValue = b.getLong("ad_break_value");

		EventReporter.RequestBatch batch = reporter.requestBatches.get(placementKey);
		// Created on first use for a placement, then read back from the map.
		if (null == batch) {
			reporter.requestBatches.put(placementKey, reporter.new RequestBatch());
			batch = reporter.requestBatches.get(placementKey);
		}

		JSONArray requests = batch.adRequests.get(priority);
		if (null == requests) {
			requests = new JSONArray();
			batch.adRequests.put(priority, requests);
		}
		requests.put(requestId);

		batch.elapsedTime = timeStamp;
		batch.serialNo = serialNo;
		batch.appSession = appSession;
		batch.appReqToken = appReqToken;
		batch.seqNo = seqNo;
		batch.adBreakType = adBreakType;
		batch.adBreakValue = adBreakValue;
		batch.cuePointValue = requestInfo.getCuePointTime();

		int resultCount = batch.adResults.get(result);
		resultCount++;
		batch.adResults.put(result, resultCount);

		batch.requestInfo = requestInfo;

		// The batch is flushed and a later flush scheduled on every request; countPlacement then
		// adds to the group count.
		reporter.flushRequests();

		reporter.scheduleFlush();

		this.countPlacement(placementKey);
	}

	public final void handleAppRequest(Bundle b) {

		try {
			this.core.eventReporter.reportAppRequest(
					b.getString("placement"),
					b.getLong("app_req_token"),
					b.getString("ad_breaks"),
					b.getLong("ctd"),
					b.getInt("code"),
					(InternalRequestInfo) b.getParcelable("request_info"));
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * A unit_id of -1 selects reportFetchAd, and any other value selects reportFetch; without
	 * "props" only an error is logged.
	 */
	public final void handleAdFetch(Bundle b) {

		if (b.containsKey("props")) {
			try {
				JSONObject props = new JSONObject(b.getString("props"));
				int unitId = b.getInt("unit_id");
				if (unitId == -1) {
					this.core.eventReporter.reportFetchAd(props);
				} else {
					this.core.eventReporter.reportFetch(props);
				}
			} catch (Exception e) {
				DebugLog.logException(e);
			}
		} else {
			DebugLog.error("Tracking ad fetch error");
		}
	}

	/**
	 * Takes a group name, as stored by countPlacement, and returns 0 for a group never counted.
	 */
	public int getPlacementCount(String key) {

		synchronized (this) {
			if (!this.placementCounts.containsKey(key)) {
				return 0;
			}

			return this.placementCounts.get(key);
		}
	}
}
