/*
 * Builds a progress dialog whose only content is a spinner at its natural size. It sets the title,
 * shows the dialog through BoostUtils.showDialogSafely and returns it, so the caller holds the
 * only handle for dismissing it.
 */
package app.ui.widget;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import quarador.android.a541.R;

import app.account.login.BoostUtils;

public class ProgressDialog2 extends Dialog {

    public enum ProgressStyle {
        ONE_HUNDRED, SEVENTY
    }

    public ProgressDialog2(Context context, int theme) {
        super(context, theme);
    }


    static public ProgressDialog2 create(final Context context, CharSequence title, CharSequence message) {
        ProgressDialog2 dialog;
        if (ProgressStyle.ONE_HUNDRED == ProgressStyle.ONE_HUNDRED) {
            dialog = new ProgressDialog2(context, R.style.TransparentProgressDialog);
        } else {
            dialog = new ProgressDialog2(context, R.style.SeventyTransparentProgressDialog);
        }

        dialog.setTitle(title);
        // With cancel turned off, back presses and outside taps cannot close it, so the caller
        // must dismiss the returned dialog.
        dialog.setCancelable(false);
        dialog.setOnCancelListener(null);

        ProgressBar progressBar = new ProgressBar(context);
        // Wrap-content on both axes keeps the spinner at its natural size inside the dialog.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(progressBar, layoutParams);

        BoostUtils.showDialogSafely(dialog);

        return dialog;
    }
}
