/*
 * Turns a dialog cancel into onCancel on the sign-in listener, which must be a CancelableListener
 * or the cast throws ClassCastException.
 */
package app.account.login;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    private final SignInListener listener;

    public DialogCancelListener(SignInListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ((CancelableListener) this.listener).onCancel();
    }

}
