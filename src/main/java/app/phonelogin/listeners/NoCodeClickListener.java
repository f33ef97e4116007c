/*
 * Forwards taps on the confirmation screen's did-not-get-code control to the fragment's
 * clickDidNotGetCode. The Butter Knife debouncing base class drops further taps until its shared
 * click gate reopens on the main thread.
 */
package app.phonelogin.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginConfirmationCodeFragment;
import mobi.quarador.music.standard.phoneLogin.PhoneLoginConfirmationCodeFragment_ViewBinding;

public class NoCodeClickListener extends DebouncingOnClickListener {

  public final PhoneLoginConfirmationCodeFragment fragment;

  public NoCodeClickListener(PhoneLoginConfirmationCodeFragment_ViewBinding binding, PhoneLoginConfirmationCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.clickDidNotGetCode();
  }
}
