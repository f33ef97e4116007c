package ads.player.view;

/**
 * Volume update task that sets the given volume
 */
public class VolumeSetTask implements Runnable {

	public final IasAdapter controller;
	public final double volume;

	/**
	 * Constructs a volume task to update video ad volume
	 * @param controller the IasAdapter to use
	 * @param volume the volume to set for the controller
	 */
	public VolumeSetTask(IasAdapter controller, double volume) {
		this.controller = controller;
		this.volume = volume;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void run() {
		// The volume is fixed when the task is built, not read when it runs.
		controller.updateVolume(volume);
	}
}
