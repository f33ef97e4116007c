/*
 * Receives the in-app purchase status for a boost and decides the next step. On continue, it asks
 * BoostUtils whether the balance covers requestCode, then either confirms or schedules the boost
 * through BoostManager with the same stored arguments. On failure or cancel, it notifies the
 * listener.
 */
package app.account.login;

import android.content.Context;

import model.feed.SuperStarBean;
import i.a.a.f.t.scroll.LoadMoreCallback;
import i.a.a.f.t.scroll.ResultCallback;
import i.a.a.f.t.scroll.ResultType;
import i.a.a.f.t.scroll.UiEvent;

import java.util.HashMap;

import app.log.Logger;

public class IapStatusCallback implements ResultCallback {

    public final int requestCode;
    public final Context context;
    public final SuperStarBean item;
    public final String productId;
    public final LoadMoreCallback listener;
    public final BoostManager owner;

    public IapStatusCallback(BoostManager boostManager, int requestCode, Context context, SuperStarBean item, String productId, LoadMoreCallback listener) {
        this.owner = boostManager;
        this.requestCode = requestCode;
        this.context = context;
        this.item = item;
        this.productId = productId;
        this.listener = listener;
    }

    @Override
    public void onResult(ResultType status, HashMap<String, Object> data) {
        Logger.FOREST.debug("IAPStatus:" + status, new Object[0]);
        // by ordinal: 0 reports a cancel, 1 a failure, 2 continues with the boost
        switch (status.ordinal()) {
            case 2:
                // The balance is checked by requestCode alone; the same five values go to either
                // path.
                if (BoostUtils.hasEnoughBalance(requestCode)) {
                    owner.confirmBoost(context, item, requestCode, productId, listener);
                } else {
                    owner.scheduleBoost(context, item, requestCode, productId, listener);
                }
                break;
            case 1:
                // Null listeners are skipped, and any other ordinal leaves the switch with nothing
                // done beyond the log line.
                if(listener != null){
                    listener.onEvent(UiEvent.onFail, null);
                }
                break;
            case 0:
                if(listener != null){
                    listener.onEvent(UiEvent.onCancel, null);
                }
                break;
        }
    }
}
