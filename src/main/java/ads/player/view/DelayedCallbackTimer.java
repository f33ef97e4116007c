package ads.player.view;

import android.os.Handler;

/**
 * Timer class that returns the elapsed time to its callback
 */
public class DelayedCallbackTimer {

    // ===========================================================
	// Interfaces
	// ===========================================================

    public interface Callback {}

	// ===========================================================
	// Fields
	// ===========================================================

    public Handler handler;
    /**
     * 0 is the state in which ElapsedTimeRunnable reports.
     */
    public int state;
    public long startTime;
    public Callback callback;
    /**
     * Created once per timer and bound to it, so it can be posted and removed by identity.
     */
    public Runnable timeoutRunnable;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * Constructs a DelayedCallbackTimer for the callback
	 * @param handler the Handler to use for the timer
	 * @param callback the Callback to use for the timer
	 */
	public DelayedCallbackTimer(Handler handler, Callback callback) {

		// Initialize fields
		this.handler = null;
		this.state = 0;
		this.startTime = 0;
		this.callback = null;
		this.timeoutRunnable = new ElapsedTimeRunnable(this);

		// Assign the handler and the callback
		this.handler = handler;
		this.callback = callback;
	}
}
