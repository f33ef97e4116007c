package app.phonelogin.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginConfirmationCodeFragment;

/**
 * The third box notifies the fragment on every edit. A one-character insert passes focus to box 4,
 * while any other edit keeps it.
 */
public class ThirdDigitWatcher implements TextWatcher {

    public ThirdDigitWatcher(PhoneLoginConfirmationCodeFragment fragment) {
        this.fragment = fragment;
    }

    public final PhoneLoginConfirmationCodeFragment fragment;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        PhoneLoginConfirmationCodeFragment.updateContinueButton(this.fragment);
        if (count == 1) {
            this.fragment.etConfirmationCode3.clearFocus();
            this.fragment.etConfirmationCode4.requestFocus();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
