/*
 * Watches the phone number field. Clearing it opens the country spinner. Any other edit
 * re-validates the number and enables or disables the next button, except the one edit flagged by
 * a country selection.
 */
package app.phonelogin.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginNumberInputFragment;

public class PhoneNumberWatcher implements TextWatcher {

  public final PhoneLoginNumberInputFragment fragment;

  public PhoneNumberWatcher(PhoneLoginNumberInputFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

    if (s.length() == 0) {
      // An empty input opens the country code spinner
      fragment.spFlag.performClick();
    } else {
      // Skip the change made by selecting a country code
      if (fragment.pending) {
        // Consumes the flag so only that single change is skipped. The next keystroke, for example
        // "+447" after "+44", is validated.
        fragment.pending = false;
      } else {
        PhoneLoginNumberInputFragment.setNextEnabledOf(fragment,
            PhoneLoginNumberInputFragment.isValidNumberOf(fragment, s.toString()));
      }
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
