/*
 * Shows a two-button dialog when the user taps to cancel an upload shown in a MessageHolder. If
 * the holder's resend icon is visible, the first button reads as retry and a
 * CancelUploadRetryListener is attached to it. Otherwise the button reads as continue and has no
 * action. The confirm button runs the listener passed to the constructor.
 */
package app.dalbevia.listener;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import app.account.login.Orientation;
import app.account.login.BoostUtils;

import quarador.android.a541.R;

public final class CancelUploadClickListener implements View.OnClickListener {
    public final MessageHolder holder;

    @Override
    public final void onClick(View it) {
        // The resend icon's visibility decides both the first button's label and whether it gets
        // an action.
        boolean runRetryFlow = MessageHolder.getResendIcon(holder).getVisibility() == View.VISIBLE;
        Resources resources = it.getResources();
        Context context = it.getContext();
        String title = null;
        String message = resources.getString(R.string.CancelUploadText);
        String retryButton = resources.getString(runRetryFlow ? R.string.CancelUploadRetry : R.string.CancelUploadContinue);
        CancelUploadRetryListener positiveAction = runRetryFlow ? new CancelUploadRetryListener(this) : null;
        String positiveLabel = resources.getString(R.string.CancelUploadConfirm);
        String okLabel = null;
        int messageLength = !TextUtils.isEmpty(retryButton) ? retryButton.length() : 0;
        if (!TextUtils.isEmpty(positiveLabel)) {
            okLabel = positiveLabel;
        }
        // The combined label length picks the layout: for example, labels of 9 and 14 characters
        // total 23, which is over 20, so the buttons stack vertically; a total of 20 or less keeps
        // them side by side.
        int labelLength = messageLength + (okLabel != null ? okLabel.length() : 0);
        Orientation orientation = labelLength > 20 ? Orientation.VERTICAL : Orientation.HORIZONTAL;
        BoostUtils.showTwoButtonDialogWithActions(context, title, message, retryButton, positiveAction, positiveLabel, listener, orientation, true);
    }

    public CancelUploadClickListener(MessageHolder holder, View.OnClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    public final View.OnClickListener listener;
}
