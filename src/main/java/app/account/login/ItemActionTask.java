/*
 * Sign-in continuation that, once signed in, records the entry's userId as the owner's selfUserId
 * and then starts the boost API call for that entry and position; a cancelled sign-in reports
 * onCancel to the UI callback when one is present.
 */
package app.account.login;

import model.feed.SuperStarBean;
import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

public class ItemActionTask implements CancelableListener {
    public final SuperstarBoost owner;
    public final SuperStarBean item;
    public final int position;
    public final LoadMoreCallback callback;

    public ItemActionTask(SuperstarBoost superstarBoost, SuperStarBean superStarBean, int position, LoadMoreCallback loadMoreCallback) {
        this.owner = superstarBoost;
        this.item = superStarBean;
        this.position = position;
        this.callback = loadMoreCallback;
    }

    @Override
    public void onSignedIn() {
        SuperstarBoost superstarBoost = this.owner;
        SuperStarBean superStarBean = this.item;
        superstarBoost.selfUserId = superStarBean.userId;
        superstarBoost.callBoostApi(superStarBean, this.position, this.callback);
    }

    @Override
    public void onCancel() {
        // With no callback, a cancelled sign-in is silently dropped.
        LoadMoreCallback loadMoreCallback = this.callback;
        if (loadMoreCallback != null) {
            loadMoreCallback.onEvent(UiEvent.onCancel, null);
        }
    }
}
