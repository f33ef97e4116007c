/*
 * Coordinates the soft keyboard with the custom country spinner. Opening the spinner hides the
 * keyboard, and closing it shows the keyboard again for typing the number. Each event is logged at
 * debug level.
 */
package app.phonelogin.listeners;

import android.widget.Spinner;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginNumberInputFragment;
import mobi.quarador.music.standard.util.extendobject.CustomSpinner;

import app.log.Logger;

public class SpinnerStateListener implements CustomSpinner.SpinnerEventsListener {

  public final PhoneLoginNumberInputFragment fragment;

  public SpinnerStateListener(PhoneLoginNumberInputFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSpinnerClosed(Spinner spinner) {
    Logger.FOREST.debug("onSpinnerClosed", new Object[0]);
    PhoneLoginNumberInputFragment.showSoftKeyboardOf(fragment);
  }

  @Override
  public void onSpinnerOpened(Spinner spinner) {
    Logger.FOREST.debug("onSpinnerOpened", new Object[0]);
    PhoneLoginNumberInputFragment.hideSoftKeyboard(fragment);
  }
}
