/*
 * Shows the page for a user who got no code: the number being verified, a resend button and a
 * voice-call option. The resend button stays disabled until the activity's 30-second window from
 * the number result ends, with a countdown timer covering the time left. onDestroy cancels that
 * timer. onClick routes clicks by view id to the host's DidNotGetCodeListener.
 */
package mobi.quarador.music.standard.phoneLogin;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import quarador.android.a541.R;

import app.log.Logger;
import app.account.login.ThemeColorUtils;
import app.phonelogin.listeners.ResendCountDownTimer;

import mobi.quarador.music.standard.application.SysApplication;

public class PhoneLoginDidNotGetCodeFragment extends Fragment implements View.OnClickListener {
    public DidNotGetCodeListener listener;
    public TextView tvVerifyNumber;
    public TextView tvSend;
    public String countryCode;
    public String phoneNumber;
    public String e164;
    /**
     * Null when the host is not PhoneLoginActivity; the number fields then stay unset and resend
     * is enabled at once.
     */
    public PhoneLoginActivity activity;
    public CountDownTimer resendTimer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The activity reference is kept only for PhoneLoginActivity, but the listener cast below
        // is still required of any host.
        if (context instanceof PhoneLoginActivity) {
            activity = (PhoneLoginActivity) context;
        }

        try {
            listener = (DidNotGetCodeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnDidNotGetCodePageListener");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        Logger.FOREST.debug("onCreateView");

        View view = inflater.inflate(R.layout.phone_login_did_not_get_code, container, false);

        ButterKnife.bind(this, view);

        if (activity != null) {
            countryCode = activity.getCountryCode();
            phoneNumber = activity.getPhoneNumber();
            e164 = activity.getE164();
        }
        Logger.FOREST.debug("countryCode = " + countryCode);
        Logger.FOREST.debug("phoneNumber = " + phoneNumber);
        Logger.FOREST.debug("e164 = " + e164);

        String secondLine = getString(R.string.VerifyYourNumber);
        String coloredE164 = ThemeColorUtils.colorText(e164, R.color.phone_login_primary_color);
        tvVerifyNumber.setText(Html.fromHtml(secondLine + coloredE164));

        // With no activity the remaining time is 0, which enables resend immediately.
        long remainingMillis = activity != null
                ? ((PhoneLoginActivity)activity).getRemainingResendMillis() : 0;

        // For example, with 18000 ms left the button is disabled and a timer runs for 18000 ms
        // with one-second ticks. At 0 or below, the button is enabled at once.
        if (remainingMillis > 0) {
            tvSend.setEnabled(false);

            resendTimer = new ResendCountDownTimer(this, remainingMillis, 1000).start();
        }
        else {
            enableSendButton();
        }

        return view;
    }

    public final void enableSendButton() {
        tvSend.setEnabled(true);
        tvSend.setBackgroundColor(getResources().getColor(R.color.phone_login_primary_color));
        tvSend.setTextColor(getResources().getColor(R.color.white));
        tvSend.setText(R.string.ResendSMSCode);
    }

    /**
     * Static wrapper, so code holding only the fragment can enable the button.
     */
    public static void enableResendButton(PhoneLoginDidNotGetCodeFragment phoneLoginDidNotGetCodeFragment) {
        phoneLoginDidNotGetCodeFragment.enableSendButton();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while no listener is set.
        if (listener == null)
            return;

        switch (v.getId()) {
            case R.id.tvVoiceCall: {
                SysApplication.instance.getAmplitude().logEvent("CallMeButtonTap");
                listener.onVoiceCallRequested();
                break;
            }
            case R.id.tvVerifyNumber: {
                listener.onEditNumberRequested();
                break;
            }
            case R.id.tvSend: {
                SysApplication.instance.getAmplitude().logEvent("ResendSMSTap");
                listener.onResendRequested();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops a running countdown so it does not fire after the fragment is destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    public interface DidNotGetCodeListener {
        void onVoiceCallRequested();

        void onEditNumberRequested();

        void onResendRequested();
    }
}
