/*
 * Handles the answer to the dialog shown when a purchase was cancelled. Confirming calls
 * showAdForBoost again with the wrapped listener's stored user, count, listener and message.
 * Cancelling forwards onCancel to that listener when one exists.
 */
package app.account.login;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

public class BoostFailAction implements CancelableListener {
    public final PurchaseBoostListener boostFail;

    public BoostFailAction(PurchaseBoostListener boostFail) {
        this.boostFail = boostFail;
    }

    @Override
    public void onSignedIn() {
        PurchaseBoostListener boostFail1 = boostFail;
        boostFail1.boostController.showAdForBoost(boostFail1.context, boostFail1.user, boostFail1.boostCount, boostFail1.listener, boostFail1.message);
    }

    @Override
    public void onCancel() {
        final LoadMoreCallback purchseListener = boostFail.listener;
        if (purchseListener != null) {
            purchseListener.onEvent(UiEvent.onCancel, null);
        }
    }
}
