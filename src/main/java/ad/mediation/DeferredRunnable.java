/*
 * Wraps a task so that running it hands the task to the repository's runSafely instead of running
 * it directly.
 */
package ad.mediation;

public class DeferredRunnable implements Runnable {
    public final AdRepository owner;
    public final Runnable action;

    public DeferredRunnable(AdRepository adRepository, Runnable runnable) {
        this.owner = adRepository;
        this.action = runnable;
    }

    @Override
    public void run() {
        this.owner.runSafely(this.action);
    }
}
