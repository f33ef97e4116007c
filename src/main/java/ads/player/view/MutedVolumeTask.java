package ads.player.view;

/**
 * Muted volume task to update the volume based on whether a player is muted or not
 */
public class MutedVolumeTask implements Runnable {

	public final IasAdapter controller;
	public final double volume;

	/**
	 * Constructs a muted volume task to adjust the volume based on the muted state of the player
	 * @param controller the IasAdapter to update
	 * @param volume the volume to update if not muted
	 */
	public MutedVolumeTask(IasAdapter controller, double volume) {
		this.controller = controller;
		this.volume = volume;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void run() {
		// The muted flag is read when the task runs. A mute that happens after posting still
		// yields 0.0.
		controller.updateVolume(controller.muted ? 0.0 : volume);
	}
}
