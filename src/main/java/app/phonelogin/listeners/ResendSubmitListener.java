package app.phonelogin.listeners;

import android.view.View;

import c.a.b_2;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginDidNotGetCodeFragment;
import mobi.quarador.music.standard.phoneLogin.PhoneLoginDidNotGetCodeFragment_ViewBinding;

/**
 * Forwards the clicked view to the fragment's onClick; the binding argument is never stored.
 */
public class ResendSubmitListener extends b_2 {

  public final PhoneLoginDidNotGetCodeFragment fragment;

  public ResendSubmitListener(PhoneLoginDidNotGetCodeFragment_ViewBinding binding, PhoneLoginDidNotGetCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void a(View view) {
    fragment.onClick(view);
  }
}
