package ads.player.view;

/**
 * Volume update task that sets the volume to zero
 */
public class ZeroVolumeTask implements Runnable {

	public final IasAdapter controller;

	/**
	 * Constructs a volume task to update video ad volume
	 * @param controller the IasAdapter to use
	 */
	public ZeroVolumeTask(IasAdapter controller) {
		this.controller = controller;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void run() {
		// Sets the volume to 0.0 whatever the controller's mute state.
		controller.updateVolume(0.0);
	}
}
