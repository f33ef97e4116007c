package app.advertising;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Swaps a button's background between its pressed and normal images while it is touched. The touch
 * is not consumed, so the button's click listener still runs.
 */
public class PressStateListener implements View.OnTouchListener {
    public final Drawable pressed;
    public final Drawable normal;

    public PressStateListener(Drawable pressed, Drawable normal) {
        this.pressed = pressed;
        this.normal = normal;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                view.setBackgroundDrawable(pressed);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setBackgroundDrawable(normal);
                break;
        }
        return false;
    }
}
