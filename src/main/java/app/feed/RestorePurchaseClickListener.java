/*
 * Click handler for restoring purchases. It creates the activity's BillingManager on first use,
 * opens a wait dialog, and starts the restore with a RestorePurchaseCallback that later closes the
 * dialog.
 */
package app.feed;

import android.view.View;

import app.account.login.BillingManager;

import mobi.quarador.music.standard.SettingsActivity;

public final class RestorePurchaseClickListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public RestorePurchaseClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // The BillingManager is created once and reused on later clicks.
        if (SettingsActivity.getUserInfo(activity) == null) {
            SettingsActivity.setUserInfo(activity, new BillingManager(activity, null));
        }

        SettingsActivity.callShowWaitDialog(activity, true);

        BillingManager userInfo = SettingsActivity.getUserInfo(activity);

        // If no manager is available, the wait dialog stays open, because only the callback closes
        // it.
        if (userInfo != null) {
            userInfo.restoreBills(new RestorePurchaseCallback(this));
        }
    }
}
