package app.phonelogin.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginConfirmationCodeFragment;

/**
 * Watches the fifth confirmation code field in PhoneLoginConfirmationCodeFragment and moves the
 * focus to the sixth field once a character is entered.
 */
public class ConfirmationCodeWatcher implements TextWatcher {

  public final PhoneLoginConfirmationCodeFragment fragment;

  public ConfirmationCodeWatcher(PhoneLoginConfirmationCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The code is re-evaluated on every edit, deletions included, before any focus change.
    PhoneLoginConfirmationCodeFragment.updateContinueButton(fragment);
    // count is the number of characters just inserted, so only a single typed character moves
    // focus on; deletions and multi-character pastes leave focus here.
    if (count == 1) {
      fragment.etConfirmationCode5.clearFocus();
      fragment.etConfirmationCode6.requestFocus();
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
