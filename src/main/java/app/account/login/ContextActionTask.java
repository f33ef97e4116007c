/*
 * Sign-in continuation for a boost: once the user signs in, it hands the saved context, entry,
 * code and source to the owner's showAdThenBoostCall, and if sign-in is cancelled it reports
 * onCancel to the UI callback when one is present.
 */
package app.account.login;

import android.content.Context;

import model.feed.SuperStarBean;
import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

public class ContextActionTask implements CancelableListener {
    public final SuperstarBoost owner;
    public final Context context;
    public final SuperStarBean item;
    public final int requestCode;
    public final String source;
    public final LoadMoreCallback callback;

    public ContextActionTask(SuperstarBoost superstarBoost, Context context, SuperStarBean superStarBean, int requestCode, String source, LoadMoreCallback loadMoreCallback) {
        this.owner = superstarBoost;
        this.context = context;
        this.item = superStarBean;
        this.requestCode = requestCode;
        this.source = source;
        this.callback = loadMoreCallback;
    }

    @Override
    public void onSignedIn() {
        // requestCode goes in the argument slot that PurchaseResultCallback fills with the boost
        // count.
        this.owner.showAdThenBoostCall(this.context, this.item, this.requestCode, this.source, this.callback);
    }

    @Override
    public void onCancel() {
        LoadMoreCallback loadMoreCallback = this.callback;
        if (loadMoreCallback != null) {
            loadMoreCallback.onEvent(UiEvent.onCancel, null);
        }
    }
}
