/*
 * Turns video player callbacks into ad progress events for its listeners. onMuteChanged resets all
 * progress flags and turns tracking on, and onEnd or onPlayerReset turns it off. While tracking is
 * on and the ad has not completed, time, position and progress callbacks are relayed as listener
 * events. onTimeAdvanced fires each quartile once and sends the tracking URLs whose offsets have
 * been reached. onDurationTick sends onEnded once and marks completion, after which only onBegin
 * still notifies listeners.
 */
package app.media;

import android.view.View;

import androidx.annotation.CheckResult;

import app.advertising.DebugLog;
import ads.player.view.VideoAdTracker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class VastProgressTracker implements VideoAdTracker.Tracker {
  public List<VideoAdTracker.TrackerListener> listeners = null;
  public JSONArray trackingUrls = null;
  public Set<Integer> firedUrlIndices = new HashSet<>();
  public boolean enabled = false;
  /**
   * Every gated callback needs tracking true and completed false; completed stays set until
   * onMuteChanged clears it.
   */
  public boolean started = false, firstQuartileReached = false, midpointReached = false, thirdQuartileReached = false, completed = false, allUrlsFired = false, tracking = false;
  public int firstQuartileOffset, midpointOffset, thirdQuartileOffset;

  /**
   * Quartile offsets are integer fractions of duration, in the same units as the positions passed
   * in later; 10000 gives 2500, 5000 and 7500.
   */
  public VastProgressTracker(int duration, JSONArray trackingUrls) {
    this.firstQuartileOffset = duration / 4;
    this.midpointOffset = duration / 2;
    this.thirdQuartileOffset = (duration * 3) / 4;
    this.trackingUrls = trackingUrls;

    this.listeners = new ArrayList<>();
  }

  public void addListener(VideoAdTracker.TrackerListener listener) {
    this.listeners.add(listener);
  }

  @Override
  @CheckResult
  public boolean isPrepared() {
    return tracking;
  }

  @Override
  public boolean isActive() {
    return enabled;
  }

  @Override
  public void onStopped() {

  }

  /**
   * Clears the fired URL indices but keeps the start and quartile flags; only onMuteChanged resets
   * those.
   */
  @Override
  public void onPlayerReset() {
    tracking = false;
    firedUrlIndices.clear();
  }

  @Override
  public void onDurationSet(int duration) {
    firstQuartileOffset = duration / 4;
    midpointOffset = duration / 2;
    thirdQuartileOffset = (duration * 3) / 4;
  }

  @Override
  public void onTimeElapsed(int milliseconds) {
    if (tracking && !completed) {
      for (VideoAdTracker.TrackerListener listener : listeners) {
        listener.onUnmuted();
      }
    }
  }

  @Override
  public void onPositionSet(int milliseconds) {
    if (tracking && !completed) {
      for (VideoAdTracker.TrackerListener listener : listeners) {
        listener.onMuted();
      }
    }
  }

  @Override
  public void onProgress(int milliseconds) {
    if (tracking && !completed) {
      for (VideoAdTracker.TrackerListener listener : listeners) {
        listener.onResumed();
      }
    }
  }

  @Override
  public void onViewAttached(View view) {

  }

  @Override
  public void onViewDetached(View view) {

  }

  @Override
  public void onAdVolume(int volume, double panning) {

  }

  @Override
  public void onVolumeSet(int volume, double panning) {

  }

  @Override
  public void onVolumeUpdate(int volume, double panning) {

  }

  @Override
  public void onMuteChanged(boolean muted) {
    // Clears all progress state and starts tracking
    started = false;
    firstQuartileReached = false;
    midpointReached = false;
    thirdQuartileReached = false;
    completed = false;
    allUrlsFired = false;
    tracking = true;

    firedUrlIndices.clear();
  }

  @Override
  public void onFlush(int milliseconds) {
    if (tracking && !completed) {
      if (!started) {
        for (VideoAdTracker.TrackerListener listener : listeners) {
          listener.onStart();
        }

        started = true;
      }
    }
  }

  /**
   * Not gated by tracking or completed, so listeners hear it even after the ad completes.
   */
  @Override
  public void onBegin() {
    for (VideoAdTracker.TrackerListener listener : listeners) {
      listener.onPaused();
    }
  }

  @Override
  public void onTimeAdvanced(int milliseconds) {
    if (tracking && !completed) {
      // The comparison is strict, so with a 2500 offset a position of exactly 2500 does not fire;
      // one call past several offsets fires each of them in order.
      if (milliseconds > firstQuartileOffset && !firstQuartileReached) {
        for (VideoAdTracker.TrackerListener listener : listeners) {
          listener.onQuartile1();
        }

        firstQuartileReached = true;
      }

      if (milliseconds > midpointOffset && !midpointReached) {
        for (VideoAdTracker.TrackerListener listener : listeners) {
          listener.onQuartile2();
        }

        midpointReached = true;
      }

      if (milliseconds > thirdQuartileOffset && !thirdQuartileReached) {
        for (VideoAdTracker.TrackerListener listener : listeners) {
          listener.onQuartile3();
        }

        thirdQuartileReached = true;
      }

      if (trackingUrls != null && trackingUrls.length() > 0 && !allUrlsFired) {
        try {
          List<String> urls = new ArrayList<>();
          // This loop only adds indices in a contiguous run from here, so the fired indices form a
          // prefix and its size is the next index to check.
          int startIndex = firedUrlIndices.size();

          for (int i = startIndex; i < trackingUrls.length(); i++) {
            if (!firedUrlIndices.contains(i)) {
              long offset = trackingUrls.getJSONObject(i).optLong("offset");

              // Stops at the first entry whose offset is not yet reached, so entries must be in
              // ascending offset order; with offsets 5000 then 3000, the second waits until 5000.
              // An entry with no offset reads as 0 and fires on the first call.
              if (milliseconds >= offset) {
                firedUrlIndices.add(i);
                String url = trackingUrls.getJSONObject(i).optString("url");

                // A missing or blank url is still marked fired but is not sent.
                if (url != null) {
                  if (!url.trim().isEmpty()) {
                    urls.add(url);
                  }
                }
              } else {
                break;
              }
            }
          }

          // Listeners receive the list on every call while URLs remain, even when it is empty.
          for (VideoAdTracker.TrackerListener listener : listeners) {
            listener.fireUrls(urls);
          }

          if (firedUrlIndices.size() == trackingUrls.length()) {
            allUrlsFired = true;
          }
        } catch (Exception e) {
          // A JSON error ends this pass; indices added before it stay fired.
          DebugLog.logException(e);
        }
      }
    }
  }

  @Override
  public void onDurationTick(int milliseconds) {
    if (tracking && !completed) {
      for (VideoAdTracker.TrackerListener listener : listeners) {
        listener.onEnded();
      }

      completed = true;
    }
  }

  @Override
  public void onContentIdSet(String contentId) {

  }

  @Override
  public void onPlacementSet(String placement) {

  }

  @Override
  public void onOffScreen(int volume) {

  }

  @Override
  public void onRecovered() {

  }

  @Override
  public void onEnd() {
    tracking = false;
  }

  @Override
  public String getTrackerName() {
    return "VAST";
  }
}
