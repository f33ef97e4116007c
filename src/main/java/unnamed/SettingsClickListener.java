/*
 * Click handler for two settings rows, with target cast to SettingsActivity: type 0 is the account
 * row, and type 1 asks the user to confirm the hidden posts setting.
 */
package unnamed;

import android.view.View;

import quarador.android.a541.R;

import app.account.login.LoginManager2;
import api.callback.ApiManager;

import mobi.quarador.music.standard.SettingsActivity;
import mobi.quarador.music.standard.application.SysApplication;

public final class SettingsClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public SettingsClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(this.type) {
            case 0:
                // A logged-in user gets a logout confirmation; anyone else starts the login flow
                // tagged as coming from the menu.
                if(SysApplication.isLoggedIn) {
                    SettingsActivity.showConfirmDialog((SettingsActivity)this.target, R.string.logout_confirm);
                    return;
                }

                LoginManager2.INSTANCE.startLogin(ApiManager.PageType.TYPE_MENU_LOGIN);
                return;
            case 1:
                SettingsActivity.showConfirmDialog((SettingsActivity)this.target, R.string.SettingsShowHiddenPostsDB);
                return;
            default:
                // Other types throw NullPointerException.
                throw null;
        }
    }
}
