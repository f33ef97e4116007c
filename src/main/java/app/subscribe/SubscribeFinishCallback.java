/*
 * Completes the final subscribe request. Either outcome dismisses the connecting dialog; success
 * then closes the activity, and errors are shown according to their type.
 */
package app.subscribe;

import api.callback.ApiCallback;

import app.account.login.BoostUtils;

import io.swagger.client.ApiException;

import mobi.quarador.music.standard.subscribe.SubscribeActivity;

public class SubscribeFinishCallback implements ApiCallback {

    public final SubscribeActivity activity;

    public SubscribeFinishCallback(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Object fault) {
        SubscribeActivity.dismissConnectingDialogOf(activity);
        // ApiException faults go to BoostUtils.showApiException and String faults to an error
        // dialog; any other fault only dismisses the dialog.
        if (fault instanceof ApiException) {
            BoostUtils.showApiException(activity, (ApiException) fault);
        } else if (fault instanceof String) {
            SubscribeActivity.showErrorDialog(activity, (String) fault);
        }
    }

    @Override
    public void onSuccess(Object model) {
        SubscribeActivity.dismissConnectingDialogOf(activity);
        activity.finish();
    }
}
