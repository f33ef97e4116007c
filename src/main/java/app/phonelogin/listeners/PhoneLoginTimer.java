/*
 * Countdown before the SMS code can be resent. While it runs it keeps the number-input fragment
 * marked busy and shows the seconds left on its next button; when it ends it clears busy and
 * refreshes that button.
 */
package app.phonelogin.listeners;

import android.os.CountDownTimer;

import quarador.android.a541.R;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginNumberInputFragment;

public class PhoneLoginTimer extends CountDownTimer {

    public PhoneLoginTimer(PhoneLoginNumberInputFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    public final PhoneLoginNumberInputFragment fragment;

    @Override
    public void onTick(long millisUntilFinished) {
        this.fragment.busy = true;
        // Integer division drops the remainder, so 59400 ms left shows as 59.
        this.fragment.tvNext.setText(this.fragment.getString(R.string.ResendSMSCodeIn) + " " + Long.toString(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        this.fragment.busy = false;
        PhoneLoginNumberInputFragment.refreshNextButtonOf(this.fragment);
    }
}
