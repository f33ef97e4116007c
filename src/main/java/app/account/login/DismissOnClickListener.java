/*
 * Lets a button inside a PopupWindow run its own click action and close that popup with the same
 * tap.
 */
package app.account.login;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Wraps an existing OnClickListener. Calls dismiss after calling the original click listener
 */
public final class DismissOnClickListener implements View.OnClickListener {
    public final View.OnClickListener delegate;
    public final PopupWindow popupWindow;

    public DismissOnClickListener(View.OnClickListener delegate, PopupWindow popupWindow) {
        this.delegate = delegate;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        // A null delegate is skipped, so the listener then only dismisses the popup.
        if (delegate != null) {
            delegate.onClick(view);
        }
        popupWindow.dismiss();
    }
}
