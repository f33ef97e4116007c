/*
 * Touch listener that opens the owner's boost confirmation dialog for the stored entry when the
 * finger lifts or the gesture is cancelled, without posting any EventBus event.
 */
package app.account.login;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import model.feed.SuperStarBean;
import i.a.a.f.t.scroll.LoadMoreCallback;

public class TouchReleaseListener implements View.OnTouchListener {
    public final SuperstarBoost owner;
    public final Context context;
    public final SuperStarBean item;
    public final LoadMoreCallback callback;

    public TouchReleaseListener(SuperstarBoost superstarBoost, Context context, SuperStarBean superStarBean, LoadMoreCallback loadMoreCallback) {
        this.owner = superstarBoost;
        this.context = context;
        this.item = superStarBean;
        this.callback = loadMoreCallback;
    }

    @Override  // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // 1 and 3 are MotionEvent.ACTION_UP and ACTION_CANCEL, so the dialog also opens for a
        // cancelled gesture.
        if (action == 1 || action == 3) {
            this.owner.confirmBoostDialog(this.context, this.item, this.callback);
        }
        // The event is never consumed, which leaves the view's normal handling in place.
        return false;
    }
}
