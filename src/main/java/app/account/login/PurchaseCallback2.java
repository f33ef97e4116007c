/*
 * Resumes a boost after sign-in. It records the item's userId as the owner's ownUserId before
 * calling callBoostApi with the item, flag and listener. A cancelled sign-in becomes a cancel
 * event when the listener is not null.
 */
package app.account.login;

import model.feed.SuperStarBean;
import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

public class PurchaseCallback2 implements CancelableListener {

    public final SuperStarBean item;
    public final int flag;
    public final LoadMoreCallback listener;

    public final BoostManager owner;

    public PurchaseCallback2(BoostManager boostManager, SuperStarBean item, int flag, LoadMoreCallback listener) {
        this.owner = boostManager;
        this.item = item;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public void onSignedIn() {
        owner.ownUserId = item.userId;
        owner.callBoostApi(item, flag, listener);
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onEvent(UiEvent.onCancel, null);
        }
    }
}
