/*
 * Reports the ad video's playback position to an ad listener at most once per whole second, and
 * only while the position does not exceed the duration. onHide resets the throttle so the next
 * position is reported again.
 */
package app.media;

import ad.card.PlayerComponent;
import ad.card.AdCallbacks;
import ad.queue.AdData;
import app.asset.AdField;
import app.asset.VideoAsset;

public class VideoProgressReporter implements PlayerComponent {
  public AdCallbacks.AdListener2 listener = null;
  public int duration = 0;
  public int lastReportedSecond = -1;

  public VideoProgressReporter(int duration, AdCallbacks.AdListener2 listener) {
    super();

    this.duration = duration;
    this.listener = listener;
  }

  public static VideoProgressReporter create(AdData ad, AdCallbacks.AdListener2 listener) {
    // Stays 0 when the ad has no video asset.
    int duration = 0;

    if (ad.hasAsset(AdField.VIDEO)) {
      VideoAsset video = (VideoAsset) ad.getAsset(AdField.VIDEO);
      duration = video.duration;
    }

    return new VideoProgressReporter(duration, listener);
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  /**
   * The parameter is read as a position in milliseconds; 1500 and 1900 both fall in second 1, so
   * only the first is reported. The second is recorded even when a position beyond the duration
   * suppresses the report, and with a duration of 0 only position 0 is reported.
   */
  @Override
  public void onResize(int positionMillis) {
    if (listener != null) {
      int second = positionMillis / 1000;

      if (lastReportedSecond != second) {
        lastReportedSecond = second;

        if (duration >= positionMillis) {
          listener.onVideoSizeChanged(duration, positionMillis);
        }
      }
    }
  }

  @Override
  public void onHide() {
    lastReportedSecond = -1;
  }

  public void notifyPaused() {
    if (listener != null) {
      listener.onFullscreen();
    }
  }

  public void notifyResumed() {
    if (listener != null) {
      listener.onExitFullscreen();
    }
  }
}
