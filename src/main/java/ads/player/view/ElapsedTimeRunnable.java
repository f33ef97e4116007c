package ads.player.view;

import ad.manager.ProgressCallback;

/**
 * Runnable to report the elapsed time
 */
public class ElapsedTimeRunnable implements Runnable {

    public final DelayedCallbackTimer timer;

	/**
	 * Constructs an elapsed time runnable for the owner
	 * @param timer the DelayedCallbackTimer that owns this runnable
	 */
    public ElapsedTimeRunnable(DelayedCallbackTimer timer) {
		this.timer = timer;
	}

    @Override
    public void run() {
        // Reports only while state is 0.
        if (timer.state == 0) {
            DelayedCallbackTimer.Callback callback = timer.callback;
            if (callback != null) {
                // Elapsed milliseconds since startTime, cast to int. The callback must be a
                // ProgressCallback or the cast throws.
                int elapsed = (int) (System.currentTimeMillis() - timer.startTime);
                ((ProgressCallback) callback).onProgress(elapsed);
            }
            // Reset after each report, so a later run measures from 0 unless startTime is set
            // again.
            timer.startTime = 0;
        }
    }
}
