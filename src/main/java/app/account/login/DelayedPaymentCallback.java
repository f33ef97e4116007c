/*
 * Holds the arguments of a boost request so the boost can resume after sign-in. When sign-in
 * succeeds, all five stored values go unchanged to the owner's scheduleBoost; when sign-in is
 * cancelled, a cancel event goes to the listener.
 */
package app.account.login;

import android.content.Context;

import model.feed.SuperStarBean;
import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

public class DelayedPaymentCallback implements CancelableListener {
    public final BoostManager owner;
    public final Context context;
    public final SuperStarBean item;
    public final int requestCode;
    public final String productId;
    public final LoadMoreCallback listener;

    public DelayedPaymentCallback(BoostManager boostManager, Context context, SuperStarBean item, int requestCode, String productId, LoadMoreCallback listener) {
        this.owner = boostManager;
        this.context = context;
        this.item = item;
        this.requestCode = requestCode;
        this.productId = productId;
        this.listener = listener;
    }

    @Override
    public void onSignedIn() {
        owner.scheduleBoost(context, item, requestCode, productId, listener);
    }

    @Override
    public void onCancel() {
        // With a null listener, a cancelled sign-in is dropped without any event.
        if (listener != null) {
            listener.onEvent(UiEvent.onCancel, null);
        }
    }
}
