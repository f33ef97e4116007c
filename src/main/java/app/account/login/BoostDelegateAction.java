package app.account.login;

import i.a.a.f.t.scroll.UiEvent;

/**
 * Retry dialog after a canceled purchase from BoostManager (BoostFailAction is the same for
 * SuperstarBoost). Confirming retries with the same count and message; canceling reports
 * onCancel.
 */
public class BoostDelegateAction implements CancelableListener {
    public final PurchaseResultHandler handler;

    public BoostDelegateAction(PurchaseResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSignedIn() {
        handler.owner.scheduleBoostTask(handler.context, handler.source, handler.type, handler.listener, handler.message);
    }

    @Override
    public void onCancel() {
        if (handler.listener != null) {
            handler.listener.onEvent(UiEvent.onCancel, null);
        }
    }
}
