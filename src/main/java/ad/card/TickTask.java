/*
 * Reposts itself every 100 ms, calling onResize(0) on each overlay component; AdOverlayView.stop
 * cancels it, and a null handler ends it.
 */
package ad.card;

/**
 * Periodically notifies the overlay components.
 */
public class TickTask implements Runnable {
    public final AdOverlayView owner;

    public TickTask(AdOverlayView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        for (PlayerComponent component : owner.components) {
            component.onResize(0);
        }
        if (owner.mainHandler != null) {
            owner.mainHandler.postDelayed(owner.tickRunnable, 100L);
        }
    }
}
