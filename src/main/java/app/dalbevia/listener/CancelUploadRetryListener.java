/*
 * Retry action for the cancel-upload dialog: it calls performClick on the owning holder's resend
 * icon, so that icon's own click handler runs.
 */
package app.dalbevia.listener;

import android.view.View;

public final class CancelUploadRetryListener implements View.OnClickListener {
    public final CancelUploadClickListener owner;

    public CancelUploadRetryListener(CancelUploadClickListener cancelUploadClickListener) {
        this.owner = cancelUploadClickListener;
    }

    @Override
    public final void onClick(View view) {
        MessageHolder.getResendIcon(owner.holder).performClick();
    }
}
