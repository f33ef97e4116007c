/*
 * Debounced tap handler for the did-not-get-code fragment. Like ResendClickListener and
 * ResendTapListener, it passes the tapped view to the fragment's shared onClick method.
 */
package app.phonelogin.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginDidNotGetCodeFragment;
import mobi.quarador.music.standard.phoneLogin.PhoneLoginDidNotGetCodeFragment_ViewBinding;

public class ResendSubmitListener extends DebouncingOnClickListener {

  public final PhoneLoginDidNotGetCodeFragment fragment;

  public ResendSubmitListener(PhoneLoginDidNotGetCodeFragment_ViewBinding binding, PhoneLoginDidNotGetCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
