/*
 * Touch listener that flips toggled when onTouchEvent accepts the event, resuming and showing
 * playing state when it becomes true, releasing and showing end state when false.
 */
package ad.card;


import android.view.MotionEvent;
import android.view.View;

public class TouchToggle implements View.OnTouchListener {
    public final VideoController owner;

    public TouchToggle(VideoController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While a reporter exists but is not playing, the touch is left unconsumed.
        if (owner.reporter != null && !owner.reporter.isPlaying(owner.adKey)) {
            return false;
        }
        if (owner.onTouchEvent(event)) {
            owner.toggled = !owner.toggled;
            if (owner.toggled) {
                owner.resumeAd();
                owner.showPlayingState();
            } else {
                owner.releaseAd();
                owner.showEndState();
            }
        }
        return true;
    }
}
