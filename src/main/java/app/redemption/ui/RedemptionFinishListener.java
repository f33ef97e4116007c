/*
 * Ends the redemption flow from a SignInListener callback. The activity given to the constructor
 * must be non-null, since onSignedIn calls finish on it without a check.
 */
package app.redemption.ui;

import org.greenrobot.eventbus.EventBus;

import app.account.login.SignInListener;
import app.model.IntHolder;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.redemption.RedemptionActivity;

public final class RedemptionFinishListener implements SignInListener {

  @Override
  public final void onSignedIn() {
    // Passes MainActivity.mainPosition wrapped in an IntHolder, then closes the redemption
    // activity.
    EventBus.getDefault().post(new IntHolder(MainActivity.mainPosition));
    activity.finish();
  }

  public final RedemptionActivity activity;

  public RedemptionFinishListener(RedemptionActivity activity) {
    this.activity = activity;
  }
}
