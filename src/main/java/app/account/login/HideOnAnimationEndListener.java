/*
 * Animator listener that calls the owner's scaleDown on the stored view when the animation ends,
 * so the scale-down follows the animation it is attached to.
 */
package app.account.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideOnAnimationEndListener extends AnimatorListenerAdapter {
    public final View view;
    public final SuperstarBoost owner;

    public HideOnAnimationEndListener(SuperstarBoost superstarBoost, View view) {
        this.owner = superstarBoost;
        this.view = view;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        this.owner.scaleDown(this.view);
    }
}
