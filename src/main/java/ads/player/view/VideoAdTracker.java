package ads.player.view;


import display.layout.sdk.manager.AdController;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.VisibleForTesting;

import com.torrobex.sdk.InternalRequestInfo;

import display.layout.RemoteConfig;
import display.layout.ServerUrls;
import ad.queue.AdData;
import ads.format.AdFormat;
import analytics.events.EventType;
import ad.manager.EventBus;
import app.view.AdPlaceholderView;
import ad.card.PlayerComponent;
import ad.card.AdCallbacks.AdListener2;
import app.advertising.DebugLog;
import app.advertising.VolumeUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Class to manage event reporting and lifecycle events for each video ad
 */
public class VideoAdTracker implements PlayerComponent {

	// ===========================================================
	// Enums
	// ===========================================================

	public enum AdType {
		VIDEO,
		IMAGE,
		WEBVIEW
	}

	// ===========================================================
	// Interfaces
	// ===========================================================

	public interface CompletionListener {
		public void onComplete();
	}

	public interface Tracker {

		public String getTrackerName();
		public boolean isPrepared();
		public boolean isActive();

		// Position
		public void onViewAttached(View view);
		public void onViewDetached(View view);

		// Configuration
		public void onContentIdSet(String id);
		public void onPlacementSet(String placement);
		public void onDurationSet(int duration);
		public void onVolumeSet(int volume, double ratio);

		// Normal
		public void onBegin();
		public void onFlush(int position);
		public void onEnd();
		public void onStopped();
		public void onPlayerReset();

		// Volume
		public void onMuteChanged(boolean muted);
		public void onAdVolume(int volume, double ratio);
		public void onVolumeUpdate(int volume, double ratio);

		// Timing
		public void onDurationTick(int duration);
		public void onTimeAdvanced(int position);
		public void onTimeElapsed(int position);
		public void onPositionSet(int position);
		public void onProgress(int percentage);

		// Lifecycle
		public void onOffScreen(int position);
		public void onRecovered();
	}

	public interface Observer {
	}

	public interface ProgressListener {
		public void onProgress(int position);
	}

	public interface TrackerListener {

		public void onEnded();

		public void onPaused();

		public void onResumed();

		public void onMuted();

		public void onUnmuted();

		public void onStart();

		public void onQuartile1();

		public void onQuartile2();

		public void onQuartile3();

		public void fireUrls(List<String> urls);
	}

	// ===========================================================
	// Fields
	// ===========================================================

	public Set<EventType> firedEvents;
	public AdData adData;
	public Handler handler;
	public Context context;
	public AdListener2 listener;

	// Optional callbacks
	public CompletionListener completionListener;
	public List<Tracker> trackers;
	public List<Observer> observers;

	public InternalRequestInfo requestInfo;
	public String baseToken;
	public String token;
	public String placement;
	public String contentId;
	public AdPlaceholderView placeholderView;

	public int threshold;
	public int position;
	public int duration;
	public int placeId;
	public int sequenceNo;
	public int seqNumber;
	public int adBreakType;
	public int cuePointType;

	public long flushDelay;
	public long flushInterval;

	public boolean isVideo;
	public long appRequestToken;
	public long adBreakValue;
	public long contentPosition;
	public long cuePointValue;

	public boolean flushScheduled;
	public boolean isRepeat;
	public boolean useTimedPoll;
	public boolean pollScheduled;
	public boolean engaged;
	public boolean destroyed;
	public boolean debugLogging;
	public boolean onScreen;
	public boolean active;
	public boolean muted;

	public Runnable resumeRunnable;
	public Runnable flushRunnable;
	public Runnable pollRunnable;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * Constructs a new VideoAdTracker for the given response using the specified settings.
	 * @param context the Context this VideoAdTracker should use
	 * @param config the RemoteConfig to use for this tracker
	 * @param adData the AdData
	 * @param listener a PlayerListener
	 */
    public VideoAdTracker(Context context, RemoteConfig config, AdData adData, AdListener2 listener) {

		// Initialize things
		this.firedEvents = new HashSet<EventType>();
		this.adData = null;
		this.handler = null;
		this.context = null;
		this.listener = null;
		this.completionListener = null;
		this.trackers = null;
		this.observers = null;

		this.requestInfo = null;
		this.baseToken = null;
		this.token = null;
		this.placement = null;
		this.contentId = null;
		this.placeholderView = null;

		this.threshold = 50;
		this.position = 0;
		this.duration = -1;
		this.placeId = 1;
		this.sequenceNo = 0;
		this.seqNumber = 1;
		this.adBreakType = 1;
		this.cuePointType = 0;

		this.flushDelay = 0;
		this.flushInterval = 2000;

		this.isVideo = false;
		this.appRequestToken = -1;
		this.adBreakValue = -1;
		this.contentPosition = -1;
		this.cuePointValue = -1;

		this.flushScheduled = false;
		this.isRepeat = false;
		this.useTimedPoll = true;
		this.pollScheduled = false;
		this.engaged = false;
		this.destroyed = false;
		// Verbose logging needs both developMode and verbose to be set.
		this.debugLogging = ServerUrls.developMode && ServerUrls.verbose;
		this.onScreen = false;
		this.active = true;
		this.muted = true;

		// Each runnable keeps a back-reference to this tracker. resumeRunnable is posted in
		// onOffScreenExited and removed in onScreenEntered.
		this.resumeRunnable = new OffScreenTimerTask(this);
		this.flushRunnable = new PlaybackPollTask(this);
		this.pollRunnable = new ImpressionTask(this);

		// Assign incoming arguments
		this.context = context;
		this.adData = adData;
		this.listener = listener;
		// Posted runnables run on the main thread. The context must not be null, because
		// getMainLooper is called on it.
		this.handler = new Handler(context.getMainLooper());

		// Set repeat mode
		this.isRepeat = this.adData.isRepeatable();
		this.isVideo = AdFormat.isVideo(this.adData.getFormat());

		// Setup collection entries
		trackers = new ArrayList<VideoAdTracker.Tracker>();
		observers = new ArrayList<VideoAdTracker.Observer>();

		// Set config
		if (isVideo) {
			// The config always overrides the threshold and flushInterval defaults above. The
			// video values are used only when the response format is video.
			threshold = config.videoMinPercentage;
			flushInterval = config.videoMinDuration;
		} else {
			threshold = config.imageMinPercentage;
			flushInterval = config.imageMinDuration;
		}

		// Set up time poll
		useTimedPoll = config.viewabilityEnabled;
	}

	/**
	 * @param tracker the tracker to read from
	 * @return the listener
	 */
	public static AdListener2 getListener(VideoAdTracker tracker) {
		return tracker.listener;
	}

	/**
	 * Callback for when the video ad is done
	 * @param text not used
	 */
	public void onVideoComplete(int text) {
		// The argument is ignored. Sending the full duration as the offset reports 100 percent
		// when the duration is known.
		if (active) {

			// Get values
			int total = duration;

			sendVideoViewEvent(duration);

			// Set duration
			for (Tracker tracker : trackers) {
				tracker.onDurationTick(total);
			}

			// Cancel flush
			cancelFlush();
		}
	}

	/**
	 * Sends off all relevant metrics after the ad has been off screen long enough
	 */
	public void onOffScreenTimeout() {
		// Every failure is caught and logged. If a tracker throws, the trackers after it in the
		// loop are skipped for this call.
		try {

			if (debugLogging) {
				DebugLog.warn(toString() + "offScreenTimeout");
			}

			// Haven't ended yet?
			if (!active) {
				return;
			}

			// Send complete
			if (completionListener != null) {
				// The completion listener is told before the view event and tracker ends go out.
				completionListener.onComplete();
			}

			// Report the video view
			if (isVideo) {

				// Get values
				int offset = position;

				// Unlike onVideoComplete, this reports the current position rather than the full
				// duration.
				sendVideoViewEvent(offset);

				// Get the elapsed time
				for (Tracker tracker : trackers) {
					tracker.onOffScreen(offset);
				}
			}

			// Call end
			for (Tracker tracker : trackers) {
				tracker.onEnd();

				// Set mute
				if (!destroyed && tracker.isActive()) {
					// Mute state is pushed only to trackers that are still active, and only while
					// the tracker is not destroyed.
					tracker.onMuteChanged(muted);
				}
			}

			// Reset position
			position = 0;

			// Reset values
			if (isRepeat && !destroyed) {

				// Reset events list
				firedEvents.clear();

				// Reset flags
				engaged = false;

				// Advance the sequence number, wrapping after 99
				sequenceNo++;
				// Keeps the token suffix at two digits: 99 becomes 100, wraps to 0, and the token
				// ends "_00".
				if (sequenceNo > 99) {
					sequenceNo = 0;
				}

				// Reset token
				token = buildToken();

			} else {

				// Set active
				active = false;
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * Sends off a view event
	 * @param offset the elapsed offset when sending off a view event
	 */
	public final void sendVideoViewEvent(int offset) {
		// Does nothing without a context.
		if (context != null) {

			// Enabled?
			if (!shouldRecordEvent(EventType.VIDEO_VIEW)) {
				// This call itself marks VIDEO_VIEW as fired. Later calls return here until
				// firedEvents is cleared, even if the checks below stop this one from sending.
				return;
			}

			int total = duration;
			// A duration of -1 means unset; this guard also avoids dividing by zero. The
			// percentage is rounded up and not clamped: 1500 of 4000 gives ceil(37.5) = 38.
			if (total > 0) {

				// Create event
				int percentage = offset <= 0 ? 0 : (int) Math.ceil(100f * offset / total);

                // Send to event bus
                AdController mgr = AdController.getInstance(context);

                // These locals shadow the fields of the same names. Everything below reads these
                // copies, and the local duration holds the total.
                String token = this.token;
                String placement = this.placement;
                boolean engaged = this.engaged;
                AdData adData = this.adData;
                int place = this.placeId;
                int duration = total;
                long startTime = this.appRequestToken;
                int seqNumber = this.seqNumber;
                int adBreakType = this.adBreakType;
                long adBreakValue = this.adBreakValue;
                long contentTime = this.contentPosition;
                int cuePointType = this.cuePointType;
                long cuePointValue = this.cuePointValue;
                InternalRequestInfo requestInfo = this.requestInfo;

				// Nothing is sent while the manager is disabled or not ready.
				if (mgr.enabled == false || mgr.ready == false) {
					return;
				}

				Bundle bundle = new Bundle();
				// The ordinal is sent, so reordering EventBus.Event changes the value on the
				// wire.
				bundle.putInt("type", EventBus.Event.VIDEO_VIEW.ordinal());
				if (adData.getPlacementKey() != null) {
					bundle.putString("pkey", adData.getPlacementKey());
				}
				if (adData.getFillTime() > 0) {
					bundle.putLong("fill_time", adData.getFillTime());
				}
				// When unitId is -1, the ids come from the response getters. Otherwise ad_id and
				// creative_id come from the metadata, with "UNKNOWN" as the fallback.
				if (adData.getUnitId() == -1) {
					bundle.putInt("unit_id", adData.getUnitId());
					bundle.putInt("adid", adData.getAdId());
					bundle.putInt("ad_version", adData.getAdVersion());
					bundle.putString("creative_id", adData.getCreativeId());
					bundle.putInt("provider_id", adData.getProviderId());
					bundle.putLong("app_req_token", startTime);
					bundle.putInt("seq_no", seqNumber);
					bundle.putInt("ad_break_type", adBreakType);
				} else {
					bundle.putInt("unit_id", adData.getUnitId());
					bundle.putInt("provider_id", adData.getProviderId());
					// In this branch app_req_token is sent only when set. The branch above always
					// sends it, even as -1.
					if (startTime > -1) {
						bundle.putLong("app_req_token", startTime);
					}
					bundle.putInt("seq_no", seqNumber);
					bundle.putInt("ad_break_type", adBreakType);

					// Try to get an ad id
					if (adData.getMetadata() != null) {

						// Put JSON meta data
						JSONObject metaData = adData.getMetadata();

						bundle.putString("ad_id", metaData.optString("AD_ID", "UNKNOWN"));
						bundle.putString("creative_id", metaData.optString("CREATIVE_ID", "UNKNOWN"));

					} else {

						// No meta data
						bundle.putString("ad_id", "UNKNOWN");
						bundle.putString("creative_id", "UNKNOWN");
					}
				}
				bundle.putString("token", token);
				bundle.putInt("place", place);
				bundle.putString("placement", placement);
				bundle.putBoolean("engaged", engaged);
				// "duration" carries the elapsed offset; "ad_duration" carries the total.
				bundle.putInt("duration", offset);
				bundle.putInt("percentage", percentage);
				bundle.putInt("ad_duration", duration);
				// A value of -1 means unset for these fields. cuePointType starts at 0, so it is
				// sent unless it was set negative.
				if (adBreakValue > -1) {
					bundle.putLong("ad_break_value", adBreakValue);
				}
				if (contentTime > -1) {
					bundle.putLong("cppt", contentTime);
				}
				if (cuePointType > -1) {
					bundle.putInt("cue_point_type", cuePointType);
				}
				if (cuePointValue > -1) {
					bundle.putLong("cue_point_value", cuePointValue);
				}
				bundle.putParcelable("response", adData.getResponse("*", EventType.VIDEO_VIEW));
				if (requestInfo != null) {
					bundle.putParcelable("request_info", requestInfo);
				}

				try {

					// Create JSON
					JSONObject metaData;

					if (adData.getMetadata() == null) {
						metaData = new JSONObject();
					} else {
						// Round-tripping through a string builds a new object, so the puts below
						// leave the response's own metadata untouched.
						metaData = new JSONObject(adData.getMetadata().toString());
					}

					// Keys are upper-cased, giving PERCENTAGE, ENGAGED (1 or 0), PLACEMENT,
					// AD_ELAPSED_TIME and AD_DURATION.
					metaData.put("percentage".toUpperCase(), percentage);
					metaData.put("engaged".toUpperCase(), engaged ? 1 : 0);
					metaData.put("placement".toUpperCase(), placement);
					metaData.put("ad_elapsed_time".toUpperCase(), offset);
					metaData.put("ad_duration".toUpperCase(), duration);
					bundle.putString("tracking_source", metaData.toString());

				} catch (Throwable e) {
					// If this fails, tracking_source is left out but the bundle is still sent.
					DebugLog.logException(e);
				}

				// Send bundle
				mgr.eventBus.onEvent(bundle);
            }
		}
	}

	/**
	 * Builds the token based on the base token and sequence number
	 * @return the token
	 */
    @VisibleForTesting
	public String buildToken() {
		// For example, base "abc" with sequenceNo 7 gives "abc_07". A null base gives "null_07".
		return baseToken + "_" + String.format("%02d", sequenceNo);
	}

	/**
	 * Call when the ad was paused
	 */
	public void onAdPaused() {
		if (active) {

			// Get values
			int position = this.position;

			// Notify trackers
			for (Tracker tracker : trackers) {
				tracker.onFlush(position);
			}
		}
	}

	/**
	 * Call when the ad was resumed
	 */
	public void onAdResumed() {
		if (active) {

			// Get values
			int position = this.position;

			// Notify trackers
			for (Tracker tracker : trackers) {
				tracker.onProgress(position);
			}

			// Cancel flush
			cancelFlush();
		}
	}

	/**
	 * Call when the ad was skipped
	 */
	public void onAdSkipped() {
		if (active) {

			// Get values
			int position = this.position;

			// Notify trackers
			for (Tracker tracker : trackers) {
				tracker.onPositionSet(position);
			}
		}
	}

	/**
	 * Call when the ad was stopped
	 */
	public void onAdStopped() {
		if (active) {

			// Get values
			int position = this.position;

			// Notify trackers
			for (Tracker tracker : trackers) {
				tracker.onTimeElapsed(position);
			}
		}
	}

	/**
	 * Schedules the flush runnable after a short delay
	 */
	public void scheduleFlush() {

		// Still active?
		if (active) {
			// At most one flush is pending at a time. cancelFlush clears the flag.
			if (handler != null && !flushScheduled) {

				// Schedule the flush runnable
				this.flushScheduled = true;
				// The delay is a fixed 500 ms; flushInterval is not used here.
				this.handler.postDelayed(flushRunnable, 500);
			}
		}
	}

	/**
	 * Call when the player volume changed
	 */
	public void onVolumeChanged() {
		if (active) {

			// Get values
			int position = this.position;
			// The volume ratio is read when this is called, not cached.
			double ratio = VolumeUtil.getVolumeRatio(context);

			// Notify trackers
			for (Tracker tracker : trackers) {
				tracker.onVolumeSet(position, ratio);
			}

			// Cancel flush
			cancelFlush();
		}
	}

	/**
	 * Call when the player volume is updated
	 */
	public void onVolumeUpdated() {
		if (active) {

			// Get values
			int position = this.position;
			double ratio = VolumeUtil.getVolumeRatio(context);

			// Notify trackers
			for (Tracker tracker : trackers) {
				tracker.onVolumeUpdate(position, ratio);
			}

			// Schedule a flush
			scheduleFlush();
		}
	}

	/**
	 * Call when the ad is shown in the video player
	 */
	public void onAdShown() {

		// Fire immediately
		for (Tracker tracker : trackers) {
			tracker.onRecovered();
		}

		// Pass the token to the listener
		if (listener != null) {
			listener.onError(token);
		}
	}

	/**
	 * Call when the ad is hidden in the video player
	 */
	public void onAdHidden() {

		// Fire immediately
		for (Tracker tracker : trackers) {
			tracker.onBegin();
		}

		// Pass the token to the listener
		if (listener != null) {
			listener.onFallbackUrl(token);
		}
	}

	/**
	 * Stops the poll for viewability lifecycle events
	 */
	public void cancelPoll() {

		// No handler or polling disabled?
		if (handler == null || !useTimedPoll) {
			// When polling is disabled this returns at once, even if pollScheduled is set.
			return;
		}

		// Still being polled?
		if (pollScheduled) {

			// Stop polling
			this.handler.removeCallbacks(pollRunnable);
			this.pollScheduled = false;
		}
	}

	/**
	 * Call when the video ad is made visible in the UI.
	 */
	public void onScreenEntered() {
		// Not on screen yet?
		if (!active || onScreen) {
			// Repeated calls while already on screen do nothing, so this cancels only the first
			// time.
			return;
		}

		// Set on screen
		this.onScreen = true;

		// Log?
		if (debugLogging) {
			DebugLog.warn(toString() + "onScreen");
		}

		// Cancel the pending off-screen timeout
		if (handler != null) {
			// Cancels an off-screen timeout that onOffScreenExited may have posted.
			this.handler.removeCallbacks(resumeRunnable);
		}
	}

	/**
	 * Call when the video ad is made invisible in the UI.
	 */
	public void onOffScreenExited() {
		// Still on screen?
		if (!active || !onScreen) {
			return;
		}

		// Set off screen
		this.onScreen = false;

		// Log?
		if (debugLogging) {
			DebugLog.warn(toString() + "onOffScreen");
		}

		// Cancel the poll runnable
		if (handler != null && useTimedPoll) {
			this.handler.removeCallbacks(pollRunnable);
		}

		// A negative delay disables the timeout
		if (flushDelay < 0) {
			// flushDelay doubles as the off-screen timeout delay. Its default of 0 times out at
			// once.
			return;
		}

		// No delay, time out right away?
		if (flushDelay == 0) {

			// Finish right now
			onOffScreenTimeout();

		} else if (handler != null) {

			// Schedule timeout check
			this.handler.postDelayed(resumeRunnable, flushDelay);
		}
	}

	// ===========================================================
	// Getters & Setters
	// ===========================================================

	@Override
	public String toString() {
		// Used as a log prefix; it is empty when there is no response.
		if (adData != null) {
		    StringBuilder builder = new StringBuilder("ID[" +
		        (adData.getAdId() != -1 ? adData.getAdId() :
                    adData.getUnitId()) +
                "]FORMAT[" +
                adData.getFormat().toString() +
                "]FLUSH[" +
                flushDelay +
                "]REPEAT[" +
                isRepeat +
                "]DESTROY[" +
                destroyed +
                "]TKN[" +
                token +
                "]");
		    for (Tracker tracker : trackers) {
		        builder.append(tracker.getTrackerName());
		        // Every tracker is listed with the same fixed "[true]" label.
		        builder.append("[true]");
		    }
		    return builder.append("=>\t").toString();
		}
		return "";
	}

	/**
	 * Adds a VideoAdTracker.Tracker to the chain
	 * @param tracker the VideoAdTracker.Tracker to add
	 * @return whether the tracker was added
	 */
	public boolean addTracker(Tracker tracker) {
		// Trackers are refused once inactive. Placement and content id, if known, are replayed to
		// the tracker before it joins the chain.
		if (!active || tracker == null) {
			return false;
		}

		// Try to set values
		if (placement != null) {
			tracker.onPlacementSet(placement);
		}
		if (contentId != null) {
			tracker.onContentIdSet(contentId);
		}

		// Add to chain
		trackers.add(tracker);
		return true;
	}

	/**
	 * Cancels the flushing action
	 */
	public final void cancelFlush() {
		if (handler != null && flushScheduled) {
			handler.removeCallbacks(flushRunnable);
			flushScheduled = false;
		}
	}

	/**
	 * Sets the playback position
	 * @param position the new playback position
	 */
	@Override
	public void onResize(int position) {
		// Still active?
		if (!active) {
			// Despite its name, this records the playback position. Updates are ignored once
			// inactive.
			return;
		}

		// Save the new position
		this.position = position;

		// Notify trackers
		for (Tracker tracker : trackers) {
			tracker.onTimeAdvanced(this.position);
		}
	}

	/**
	 * Fires a click event
	 * @param token the token to fire along with the click event
	 */
	public void onAdError(String token) {
		// Still active?
		if (!active) {
			return;
		}

		// Fire callback for trackers
		if (listener != null) {
			listener.onTrackClick(token);
		}
	}

	/**
	 * Checks whether the event type should be recorded
	 * @param type the EventType to be checked
	 * @return whether the EventType should be recorded
	 */
	public boolean shouldRecordEvent(EventType type) {
		// Active?
		if (!active) {
			// Once inactive, no event type is recorded.
			return false;
		}

		// Check type
		if (firedEvents.contains(type)) {
			// These types may fire any number of times. Every other type fires once, until
			// firedEvents is cleared.
			switch (type) {
				case CLICK:
				case MUTE:
				case UNMUTE:
				case AD_MARKER_CLICK:
				case CLICK_TRACKING:
				case PROGRESS:
				case REPLAY:
				case REWIND:
					return true;

				default:
					return false;
			}

		// Add to list
		} else {
			// The first query counts as firing, so callers must send the event once this returns
			// true.
			firedEvents.add(type);
			return true;
		}
	}

	/**
	 * Passes the view to the trackers
	 * @param container the view to use
	 */
	public void notifyViewShown(View container) {

		// Notify trackers
		for (Tracker tracker : trackers) {
			tracker.onViewDetached(container);
		}
	}

	/**
	 * Sets the media duration
	 * @param duration the duration of the video
	 */
	public void setDuration(int duration) {

		// Still active?
		if (!active) {
			return;
		}

		// Set duration
		this.duration = duration;

		// Notify trackers
		for (Tracker tracker : trackers) {
			tracker.onDurationSet(this.duration);
		}
	}

	/**
	 * Intentionally empty lifecycle hooks.
	 */
	@Override
	public void onHide() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}
}
