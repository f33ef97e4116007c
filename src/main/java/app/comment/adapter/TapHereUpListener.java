/*
 * Other half of the Tap here bobbing loop: when the downward move ends, it asks the adapter to
 * move the same view back up.
 */
package app.comment.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class TapHereUpListener extends AnimatorListenerAdapter {
    public final NotzzListAdapter adapter;
    public final View view;

    public TapHereUpListener(final NotzzListAdapter adapter, final View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        adapter.animateTapHereUp(view);
    }
}
