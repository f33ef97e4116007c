/*
 * Used as a view's touch listener, it reacts only when a gesture ends, passing the stored context,
 * item and callback to BoostManager.confirmBoostDialog.
 */
package app.account.login;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import app.model.BooleanHolder;
import model.feed.SuperStarBean;
import i.a.a.f.t.scroll.LoadMoreCallback;

import org.greenrobot.eventbus.EventBus;

public class TouchUpListener implements View.OnTouchListener {
    public final BoostManager owner;
    public final Context context;
    public final SuperStarBean config;
    public final LoadMoreCallback callback;

    public TouchUpListener(BoostManager boostManager, Context context, SuperStarBean config, LoadMoreCallback callback) {
        this.owner = boostManager;
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    /**
     * Release and cancel both post BooleanHolder(true) via EventBus.getDefault().b and open the boost
     * confirmation. Returning false leaves the event to the view's own handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction is compared without masking, so only the plain up and cancel values match;
        // down, move and pointer events fall through.
        int action = event.getAction();
        switch (action) {
            // Cancel is treated like a release, so a gesture taken over by a parent view also
            // opens the confirmation.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                EventBus.getDefault().post(new BooleanHolder(true));
                owner.confirmBoostDialog(context, config, callback);
        }
        return false;
    }
}
