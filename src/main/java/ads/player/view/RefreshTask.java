package ads.player.view;

/**
 * Runnable that ends the session of the IasAdapter
 */
public class RefreshTask implements Runnable {

	public final IasAdapter controller;

	/**
	 * Constructs a task that ends the session
	 * @param controller the IasAdapter to end the session on
	 */
	public RefreshTask(IasAdapter controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// Ends the session on whatever thread runs this task.
		controller.endSession();
	}
}
