package app.phonelogin.listeners;

import android.view.View;

import c.a.b_2;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginConfirmationCodeFragment;
import mobi.quarador.music.standard.phoneLogin.PhoneLoginConfirmationCodeFragment_ViewBinding;

/**
 * Routes a click to the fragment's continue action; the binding argument is accepted but never
 * stored.
 */
public class ContinueClickListener extends b_2 {

  public final PhoneLoginConfirmationCodeFragment fragment;

  public ContinueClickListener(PhoneLoginConfirmationCodeFragment_ViewBinding binding, PhoneLoginConfirmationCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(View view) {
    fragment.clickContinue();
  }
}
