/*
 * Closes the purchase fragment's progress dialog when the login started by recordPurchase
 * finishes, whether it succeeds or fails.
 */
package app.feed;

import app.callback2.ResultCallback;

public class ProgressDismissCallback implements ResultCallback {
    public final PurchaseFragment fragment;

    public ProgressDismissCallback(PurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onFailure() {
        PurchaseFragment.dismissProgressFor(fragment);
    }

    @Override public void onSuccess() {
        PurchaseFragment.dismissProgressFor(fragment);
    }
}
