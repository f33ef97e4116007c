package ads.player.view;

/**
 * Task that starts the session of the IasAdapter
 */
public class FlushTask implements Runnable {

	public final IasAdapter controller;

	/**
	 * Constructs a task that starts the session
	 * @param controller the IasAdapter to use
	 */
	public FlushTask(IasAdapter controller) {
		this.controller = controller;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void run() {
		// Starts the session on whatever thread runs this task.
		controller.startSession();
	}
}
