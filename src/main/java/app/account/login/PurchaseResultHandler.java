/*
 * Continues a boost flow once an in-app purchase reports back. The constructor captures the
 * manager, listener, boost type, item, context and message so that onResult can act on them later.
 * Success tells the listener and then runs the boost, cancel either reports back or asks for
 * confirmation, and failure reports back.
 */
package app.account.login;

import android.content.Context;
import android.text.TextUtils;

import quarador.android.a541.R;

import model.feed.SuperStarBean;
import i.a.a.f.t.scroll.ResultCallback;
import i.a.a.f.t.scroll.ResultType;
import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.UiEvent;

import java.util.HashMap;

public class PurchaseResultHandler implements ResultCallback {

    public final int type;
    public final LoadMoreCallback listener;
    public final SuperStarBean source;
    public final BoostManager owner;
    public final Context context;
    public final String message;

    public PurchaseResultHandler(BoostManager owner, LoadMoreCallback listener, int type, SuperStarBean source, Context context, String message) {
        this.owner = owner;
        this.listener = listener;
        this.type = type;
        this.source = source;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onResult(ResultType resultType, HashMap<String, Object> result) {
        switch (resultType) {
            // The listener hears onIAPSuccess first. The boost then runs at once through
            // callBoostApi when BoostUtils.hasEnoughBalance accepts the type; otherwise
            // scheduleBoostTask also gets the context and message. Either way, a null listener is
            // passed on as is.
            case onSuccess:
                if (listener != null) {
                    listener.onEvent(UiEvent.onIAPSuccess, null);
                }
                if (BoostUtils.hasEnoughBalance(type)) {
                    owner.callBoostApi(source, type, listener);
                } else {
                    owner.scheduleBoostTask(context, source, type, listener, message);
                }
                return;
            case onCancel:
                // TextUtils.isEmpty is true for both null and "", so only a non-empty message
                // turns a cancel into a confirmation dialog. That dialog's action wraps this
                // handler and its captured state.
                if (TextUtils.isEmpty(message)) {
                    if (listener != null) {
                        listener.onEvent(UiEvent.onCancel, null);
                    }
                } else {
                    BoostUtils.showConfirmDialog(context, null, message, context.getString(R.string.BoostDBConfirm), new BoostDelegateAction(this));
                }
                return;
            case onFail:
                if (listener != null) {
                    listener.onEvent(UiEvent.onFail, null);
                }
                return;
            // Any other result type does nothing, so the listener hears nothing for it.
            default:
                break;
        }
    }
}
