package app.redemption.ui;

import app.account.login.SignInListener;
import app.model.IntHolder;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.redemption.RedemptionActivity;

public final class RedemptionFinishListener implements SignInListener {

  @Override
  public final void onSignedIn() {
    // Passes MainActivity.pagePosition wrapped in an IntHolder, then closes the redemption
    // activity.
    m.b.a.d_2.a().b(new IntHolder(MainActivity.pagePosition));
    activity.finish();
  }

  public final RedemptionActivity activity;

  public RedemptionFinishListener(RedemptionActivity activity) {
    this.activity = activity;
  }
}
