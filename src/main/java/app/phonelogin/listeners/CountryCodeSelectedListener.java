/*
 * Reacts to a country chosen in the spinner by rewriting the phone field to a plus sign followed
 * by that entry's dial code. It leaves the field alone if it already holds the activity's stored
 * full number.
 */
package app.phonelogin.listeners;

import android.view.View;
import android.widget.AdapterView;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginNumberInputFragment;

import app.log.Logger;

public class CountryCodeSelectedListener implements AdapterView.OnItemSelectedListener {

  public final PhoneLoginNumberInputFragment fragment;

  public CountryCodeSelectedListener(PhoneLoginNumberInputFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    Logger.FOREST.debug("onItemSelected = " + fragment.countryCodes[position], new Object[0]);
    if (((PhoneLoginNumberInputFragment.getPhoneActivity(fragment) != null) && (fragment.etPhoneNumber.getText().toString()
        .equals("+" + PhoneLoginNumberInputFragment.getPhoneActivity(fragment).getCountryCode()
            + PhoneLoginNumberInputFragment.getPhoneActivity(fragment).getPhoneNumber())))) {
      return;
    }
    // Takes the text before the first colon, so an entry "44:UK" gives dial code "44". An entry
    // with no colon is used whole.
    fragment.dialCode = fragment.countryCodes[position].split(":")[0];
    // Must be set before setText, because setText fires PhoneNumberWatcher synchronously and this
    // flag tells it to skip validating this change.
    fragment.pending = true;
    fragment.etPhoneNumber.setText(String.format("+%s", fragment.dialCode));
    // Puts the cursor after the prefix so typing continues the number.
    fragment.etPhoneNumber.setSelection(fragment.etPhoneNumber.getText().length());
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    Logger.FOREST.debug("onNothingSelected", new Object[0]);
  }
}
