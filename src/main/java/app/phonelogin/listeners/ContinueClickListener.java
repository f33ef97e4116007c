/*
 * Forwards taps on the confirmation screen's continue control to the fragment's clickContinue. The
 * Butter Knife debouncing base class runs doClick only while its shared click gate is open, so
 * quick repeat taps collapse into one call.
 */
package app.phonelogin.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginConfirmationCodeFragment;
import mobi.quarador.music.standard.phoneLogin.PhoneLoginConfirmationCodeFragment_ViewBinding;

public class ContinueClickListener extends DebouncingOnClickListener {

  public final PhoneLoginConfirmationCodeFragment fragment;

  public ContinueClickListener(PhoneLoginConfirmationCodeFragment_ViewBinding binding, PhoneLoginConfirmationCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.clickContinue();
  }
}
