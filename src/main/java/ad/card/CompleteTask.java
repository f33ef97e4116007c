/*
 * Runnable that sends onRefresh to the controller's listener through the CallbackHolder, doing
 * nothing when no callback is set.
 */
package ad.card;

public class CompleteTask implements Runnable {
    public final CallbackHolder owner;

    public CompleteTask(CallbackHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.callback != null) {
            owner.owner.callback.onRefresh();
        }
    }
}
