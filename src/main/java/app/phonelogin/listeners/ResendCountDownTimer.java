/*
 * Counts down to re-enabling the resend control. It shows the remaining wait on each tick and
 * calls enableResendButton when the countdown ends.
 */
package app.phonelogin.listeners;

import android.os.CountDownTimer;

import quarador.android.a541.R;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginDidNotGetCodeFragment;

public class ResendCountDownTimer extends CountDownTimer {

  public final PhoneLoginDidNotGetCodeFragment fragment;

  public ResendCountDownTimer(PhoneLoginDidNotGetCodeFragment fragment, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.fragment = fragment;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // Shows whole seconds, truncated: with 45900 ms left the ResendSMSCodeIn text is followed by a
    // space and 45.
    fragment.tvSend.setText(fragment.getString(R.string.ResendSMSCodeIn) + " " + String.valueOf(millisUntilFinished / 1000l));
  }

  @Override
  public void onFinish() {
    PhoneLoginDidNotGetCodeFragment.enableResendButton(fragment);
  }
}
