/*
 * Touch listener that, when the finger lifts or the gesture is cancelled, posts a
 * BooleanHolder(true) on the default EventBus and then opens the owner's boost confirmation dialog
 * for the stored entry.
 */
package app.account.login;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import app.model.BooleanHolder;
import model.feed.SuperStarBean;
import i.a.a.f.t.scroll.LoadMoreCallback;

public class TouchReleaseEventListener implements View.OnTouchListener {
    public final SuperstarBoost owner;
    public final Context context;
    public final SuperStarBean item;
    public final LoadMoreCallback callback;

    public TouchReleaseEventListener(SuperstarBoost superstarBoost, Context context, SuperStarBean superStarBean, LoadMoreCallback loadMoreCallback) {
        this.owner = superstarBoost;
        this.context = context;
        this.item = superStarBean;
        this.callback = loadMoreCallback;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Actions 1 and 3 are MotionEvent.ACTION_UP and ACTION_CANCEL; down and move events pass
        // through untouched.
        if (action == 1 || action == 3) {
            EventBus.getDefault().post(new BooleanHolder(true));
            this.owner.confirmBoostDialog(this.context, this.item, this.callback);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
