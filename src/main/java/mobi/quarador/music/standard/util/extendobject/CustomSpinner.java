/*
 * A Spinner that tracks whether its selection popup is open and reports opening and closing to an
 * optional listener. A click marks it open and notifies the listener before the superclass shows
 * the popup. When the window regains focus while it is marked open, collapse marks it closed and
 * notifies the listener.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class CustomSpinner extends Spinner {

    public SpinnerEventsListener listener;

    public boolean opened = false;

    public interface SpinnerEventsListener {

        void onSpinnerOpened(Spinner spinner);

        void onSpinnerClosed(Spinner spinner);

    }

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, int mode) {
        super(context, mode);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Notifies the listener even when the spinner was not open, so callers can see a close without
     * a matching open.
     */
    public void collapse() {
        opened = false;
        if (listener != null) {
            listener.onSpinnerClosed(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus coming back to this window while marked open is treated as the popup having
        // closed.
        if (isOpened() && hasFocus) {
            collapse();
        }
    }

    @Override
    public boolean performClick() {
        opened = true;
        if (listener != null) {
            listener.onSpinnerOpened(this);
        }
        return super.performClick();
    }

    public void setSpinnerEventsListener(SpinnerEventsListener onSpinnerEventsListener) {
        this.listener = onSpinnerEventsListener;
    }
}
