/*
 * Sends the three outcomes of Facebook login to LoginActivity through its static access helpers.
 * Success shows the progress indicator. Cancel enables the login buttons again. An error shows a
 * connection error and then enables the buttons again.
 */
package api.callback;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import mobi.quarador.music.api.LoginActivity;

public class FacebookLoginCallback implements FacebookCallback {
    public final LoginActivity activity;

    public FacebookLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        LoginResult result = (LoginResult) object;

        LoginActivity.accessShowProgress(activity, true);
    }

    @Override
    public void onCancel() {
        LoginActivity.accessSetButtonsEnabled(activity, true);
    }

    @Override
    public void onError(FacebookException exception) {
        LoginActivity.accessShowConnectError(activity);
        LoginActivity.accessSetButtonsEnabled(activity, true);
    }
}
