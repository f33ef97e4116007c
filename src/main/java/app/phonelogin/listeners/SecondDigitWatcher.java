package app.phonelogin.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginConfirmationCodeFragment;

/**
 * The second box reports each change. When a single character is inserted, focus moves on to box
 * 3; deleting or pasting several characters leaves focus here.
 */
public class SecondDigitWatcher implements TextWatcher {

    public SecondDigitWatcher(PhoneLoginConfirmationCodeFragment fragment) {
        this.fragment = fragment;
    }

    public final PhoneLoginConfirmationCodeFragment fragment;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        PhoneLoginConfirmationCodeFragment.updateContinueButton(this.fragment);
        if (count == 1) {
            this.fragment.etConfirmationCode2.clearFocus();
            this.fragment.etConfirmationCode3.requestFocus();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
