/*
 * Handles the outcome of an in-app purchase made for a boost of boostCount. On success it reports
 * onIAPSuccess and checks the balance again: it calls the boost API if the balance now covers the
 * count, or showAdForBoost again if not. A failure reports onFail. A cancel with a message shows
 * that message again in a confirm dialog, whose BoostFailAction either retries or reports the
 * cancel; a cancel with no message reports onCancel at once.
 */
package app.account.login;

import android.content.Context;
import android.text.TextUtils;

import quarador.android.a541.R;

import model.feed.SuperStarBean;

import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.ResultCallback;
import i.a.a.f.t.scroll.ResultType;
import i.a.a.f.t.scroll.UiEvent;

import java.util.HashMap;

// 付费买赞的监听器，点击购买后的监听
public class PurchaseBoostListener implements ResultCallback {
    // boost总数
    public final int boostCount;
    // 被boost的用户信息
    public final SuperStarBean user;
    /**
     * May be null; every event sent to it is guarded.
     */
    public final LoadMoreCallback listener;
    public final Context context;
    public final SuperstarBoost boostController;
    // 提示语
    public final String message;

    public PurchaseBoostListener(SuperstarBoost boostController, LoadMoreCallback listener, int boostCount,
                                 SuperStarBean user, Context context, String message) {
        this.boostController = boostController;
        this.listener = listener;
        this.boostCount = boostCount;
        this.user = user;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onResult(ResultType resultType, HashMap<String, Object> stringObjectHashMap) {
        // Any other result type leaves the listener and controller untouched.
        switch (resultType) {
            case onSuccess:
                if (listener != null) {
                    listener.onEvent(UiEvent.onIAPSuccess, null);
                }
                // 判断用户的余额
                if (BoostUtils.hasEnoughBalance(boostCount)) {
                    // 用户余额充足，boost
                    boostController.callBoostApi(user, boostCount, listener);
                } else {
                    boostController.showAdForBoost(context, user, boostCount, listener, message);
                }
                break;
            case onFail:
                if (listener != null) {
                    listener.onEvent(UiEvent.onFail, null);
                }
                break;
            case onCancel:
                // TextUtils.isEmpty also treats a null message as empty.
                if (TextUtils.isEmpty(message)) {
                    if (listener != null) {
                        listener.onEvent(UiEvent.onCancel, null);
                    }
                } else {
                    BoostUtils.showConfirmDialog(
                            context,
                            null,
                            message,
                            context.getString(R.string.BoostDBConfirm),
                            new BoostFailAction(this));
                }
                break;
        }
    }
}
