/*
 * Listener for the super fan dialog shown after a valid coupon. When it reports onSignedIn, it
 * broadcasts the main screen position on the default EventBus and closes the fragment's activity.
 */
package app.redemption.ui;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;

import app.account.login.SignInListener;
import app.model.IntHolder;

import mobi.quarador.music.standard.MainActivity;

public final class CouponSubscriberDialogListener implements SignInListener {

  @Override
  public final void onSignedIn() {
    EventBus.getDefault().post(new IntHolder(MainActivity.mainPosition));
    Activity activity = couponCallback.fragment.getActivity();
    // getActivity is null once the fragment is detached, and then the finish is skipped.
    if (activity != null) {
      activity.finish();
    }
  }

  public final CouponCheckCallback couponCallback;

  public CouponSubscriberDialogListener(CouponCheckCallback couponCallback) {
    this.couponCallback = couponCallback;
  }
}
