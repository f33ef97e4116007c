/*
 * CountDownTimer that shows the same Toast again on every tick and once more on finish, so it is
 * shown repeatedly until the countdown ends.
 */
package app.advertising;

import android.os.CountDownTimer;
import android.widget.Toast;

public final class ToastCountdown extends CountDownTimer {
  public final Toast toast;

  public ToastCountdown(final long millisInFuture, final long countDownInterval, final Toast toast) {
    super(millisInFuture, countDownInterval);
    this.toast = toast;
  }

  @Override
  public void onFinish() {
    toast.show();
  }

  @Override
  public void onTick(final long millisUntilFinished) {
    toast.show();
  }
}
