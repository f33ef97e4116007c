/*
 * Sign-in continuation for a tutorial boost. On sign-in it reports an onClick event tagged with
 * option "all", records the entry's userId as the owner's selfUserId, and calls
 * callTutorialBoostApi for the entry with 1 as its second argument. On cancel it reports onCancel
 * when a callback is present.
 */
package app.account.login;

import app.session.EventBuilder;

import model.feed.SuperStarBean;
import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

public class ShareConfirmTask implements CancelableListener {
    public final SuperstarBoost owner;
    public final LoadMoreCallback callback;
    public final SuperStarBean item;

    public ShareConfirmTask(SuperstarBoost superstarBoost, LoadMoreCallback loadMoreCallback, SuperStarBean superStarBean) {
        this.owner = superstarBoost;
        this.callback = loadMoreCallback;
        this.item = superStarBean;
    }

    @Override
    public void onSignedIn() {
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.withOption("all");
        // The click is reported to the UI before the tutorial boost request is made.
        this.callback.onEvent(UiEvent.onClick, eventBuilder);
        SuperstarBoost superstarBoost = this.owner;
        SuperStarBean superStarBean = this.item;
        superstarBoost.selfUserId = superStarBean.userId;
        superstarBoost.callTutorialBoostApi(superStarBean, 1, this.callback);
    }

    @Override
    public void onCancel() {
        LoadMoreCallback loadMoreCallback = this.callback;
        if (loadMoreCallback != null) {
            loadMoreCallback.onEvent(UiEvent.onCancel, null);
        }
    }
}
