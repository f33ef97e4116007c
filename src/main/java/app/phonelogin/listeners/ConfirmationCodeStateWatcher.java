/*
 * Keeps the confirmation screen's continue button in step with the code input. On every text
 * change, whether a character was typed or deleted, it asks the fragment to recompute the button
 * state. The before and after hooks do nothing.
 */
package app.phonelogin.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginConfirmationCodeFragment;

public class ConfirmationCodeStateWatcher implements TextWatcher {

  public final PhoneLoginConfirmationCodeFragment fragment;

  public ConfirmationCodeStateWatcher(PhoneLoginConfirmationCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    PhoneLoginConfirmationCodeFragment.updateContinueButton(fragment);
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }
}
