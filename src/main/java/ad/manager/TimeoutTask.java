/*
 * Timing record for a preload attempt, fed to an ad-event scheduler. When started, it asks the
 * RequestManager to preload the stored request infos after whatever remains of a 60-second window
 * counted from startTime. It reports a timeout once the given clock value reaches the timeout
 * value passed at construction.
 */
package ad.manager;

import display.layout.manager.RequestManager;

import android.os.SystemClock;

import app.callback.AdEventListener;

import com.torrobex.sdk.InternalRequestInfo;

public class TimeoutTask implements AdEventListener {
  public final InternalRequestInfo[] infos;
  public final long startTime;
  public final long expireTime;
  public final int attempt;
  public final RequestManager manager;

  public TimeoutTask(RequestManager manager, long startTime, InternalRequestInfo[] infos, int attempt, long timeout) {
    this.manager = manager;
    this.startTime = startTime;
    this.infos = infos;
    this.attempt = attempt;
    // The timeout argument is stored as an absolute moment and compared with now in onAdTimeout,
    // so it must be on the same clock as now.
    this.expireTime = timeout;
  }

  @Override
  public void onAdStart() {
    // Remainder of a 60 s window counted from startTime, never negative.
    long delay = 60000L - (SystemClock.elapsedRealtime() - this.startTime);
    // For example, started 15000 ms ago gives a delay of 45000, and started 70000 ms ago gives
    // -10000, which is clamped to 0 so the preload runs at once.
    this.manager.preloadAll(this.infos, delay >= 0L ? delay : 0L, this.attempt);
  }

  @Override
  public long getAdTimeout() {
    return this.expireTime;
  }

  @Override
  public String getAdId() {
    // The start time converted to a decimal string serves as the identifier.
    return this.startTime + "";
  }

  @Override
  public boolean onAdTimeout(long now) {
    // Comparing the difference rather than now >= expireTime directly; for example, now 5000 with
    // expireTime 5000 already counts as timed out.
    return (now - this.expireTime) >= 0;
  }
}
