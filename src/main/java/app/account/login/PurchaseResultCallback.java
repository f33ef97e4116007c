/*
 * Reacts to the outcome of a purchase started for a boost. Failure and cancellation are forwarded
 * to the UI callback. A success is reported as onIAPSuccess and then resumes the boost: with
 * enough balance for boostCount it goes straight to boostWithDbConfirm, otherwise it falls back to
 * showAdThenBoostCall.
 */
package app.account.login;

import android.content.Context;

import java.util.HashMap;

import model.feed.SuperStarBean;
import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.ResultCallback;
import i.a.a.f.t.scroll.ResultType;
import i.a.a.f.t.scroll.UiEvent;

public class PurchaseResultCallback implements ResultCallback {
    public final SuperstarBoost owner;
    public final LoadMoreCallback callback;
    public final int boostCount;
    public final Context context;
    public final String source;
    public final SuperStarBean item;

    public PurchaseResultCallback(SuperstarBoost superstarBoost, LoadMoreCallback loadMoreCallback, int iBoostCount, Context context, SuperStarBean item, String source) {
        this.owner = superstarBoost;
        this.callback = loadMoreCallback;
        this.boostCount = iBoostCount;
        this.context = context;
        this.item = item;
        this.source = source;
    }

    @Override
    public void onResult(ResultType resultType, HashMap<String, Object> hashMap) {
        // Dispatch is on enum position, not name: ordinal 1 reports onFail, 0 reports onCancel, 2
        // continues below, and any other ordinal is ignored; reordering ResultType would change
        // this mapping.
        int ordinal = resultType.ordinal();
        if (ordinal == 1) {
            LoadMoreCallback loadMoreCallback = this.callback;
            if (loadMoreCallback != null) {
                loadMoreCallback.onEvent(UiEvent.onFail, null);
                return;
            }
            return;
        }
        if (ordinal == 0) {
            LoadMoreCallback loadMoreCallback2 = this.callback;
            if (loadMoreCallback2 != null) {
                loadMoreCallback2.onEvent(UiEvent.onCancel, null);
                return;
            }
            return;
        }
        if (ordinal != 2) {
            return;
        }
        LoadMoreCallback loadMoreCallback3 = this.callback;
        if (loadMoreCallback3 != null) {
            loadMoreCallback3.onEvent(UiEvent.onIAPSuccess, null);
        }
        // The balance is checked here, after the purchase has completed, rather than taken from
        // before it.
        if (BoostUtils.hasEnoughBalance(this.boostCount)) {
            this.owner.boostWithDbConfirm(this.context, this.item, this.boostCount, this.source, this.callback);
        } else {
            this.owner.showAdThenBoostCall(this.context, this.item, this.boostCount, this.source, this.callback);
        }
    }
}
