/*
 * Handles the result of the service-ticket request made from the splash screen. Both outcomes end
 * by calling goToMainActivity, so the splash screen moves on whether the request succeeds or
 * fails.
 */
package i.a.a.f.t.reminder;

import api.callback.ApiCallback;
import app.account.login.AccountHelper;
import app.account.login.BoostUtils;

import io.swagger.client.ApiException;

import mobi.quarador.music.standard.util.reminder.SplashActivity;

import app.log.Logger;

public class ServiceTicketCallback implements ApiCallback {

  public final SplashActivity activity;

  public ServiceTicketCallback(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(Object resp) {
    Logger.FOREST.debug("createServiceTicket - onSuccess");
    // On success the current account is logged out before the main screen opens.
    AccountHelper.instance.logout();
    activity.goToMainActivity();
  }

  @Override
  public void onError(Object resp) {
    Logger.FOREST.error("createServiceTicket - onError");
    if (resp instanceof ApiException) {
      BoostUtils.showApiException(activity, (ApiException) resp);
    }
    activity.goToMainActivity();
  }

}
