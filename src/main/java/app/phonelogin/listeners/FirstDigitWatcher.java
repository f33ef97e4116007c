/*
 * Watches the first confirmation-code field: every text change refreshes the fragment's continue
 * button, and typing one character moves focus on to the second field.
 */
package app.phonelogin.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginConfirmationCodeFragment;

public class FirstDigitWatcher implements TextWatcher {

    public FirstDigitWatcher(PhoneLoginConfirmationCodeFragment fragment) {
        this.fragment = fragment;
    }

    public final PhoneLoginConfirmationCodeFragment fragment;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        PhoneLoginConfirmationCodeFragment.updateContinueButton(this.fragment);
        // count is the number of characters just inserted, so a deletion (count 0) or a paste of
        // several characters leaves focus where it is.
        if (count == 1) {
            this.fragment.etConfirmationCode1.clearFocus();
            this.fragment.etConfirmationCode2.requestFocus();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
