/*
 * One half of the Tap here bobbing loop: when the upward move ends, it asks the adapter to move
 * the same view down again.
 */
package app.comment.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class TapHereDownListener extends AnimatorListenerAdapter {
    public final NotzzListAdapter adapter;
    public final View view;

    public TapHereDownListener(final NotzzListAdapter adapter, final View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        adapter.animateTapHereDown(view);
    }
}
