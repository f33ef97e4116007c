/*
 * Receives the outcome of a billing client connection attempt and keeps manager.connected in step
 * with it. On success it runs the deferred callback; on failure it reports FAIL_SETUP to the
 * manager's listener and leaves connected unchanged.
 */
package app.account.login;

import app.log.Logger;

import com.android.billingclient.api.BillingClientStateListener;

public class BillingSetupListener implements BillingClientStateListener {

    public final BillingManager manager;
    public final Runnable callback;

    public BillingSetupListener(BillingManager manager, Runnable callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        Logger.FOREST.debug("Setup finished. Response code: " + responseCode);
        // Response code 0 is the billing library's OK; any other code is a setup failure, and the
        // callback is dropped without running.
        if (responseCode == 0) {
            manager.connected = true;
            if (callback != null) {
                callback.run();
            }
        } else {
            if (manager.listener != null) {
                manager.listener.onFailure(BillingManager.ErrorType.FAIL_SETUP, "Setup fail - " + responseCode);
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // The next runWhenConnected starts a new connection.
        manager.connected = false;
    }
}
