/*
 * Forwards a dialog cancel to the stored listener's onCancel. This requires that listener to be a
 * CancelableListener at run time.
 */
package app.account.login;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {

    private final SignInListener target;

    public CancelListener(SignInListener target) {
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ((CancelableListener) target).onCancel();
    }
}
