/*
 * Shows the phone login error page and reports taps on its try-again text to the hosting activity.
 * onAttach takes the listener from the host context, which must implement ErrorPageListener or
 * attaching fails. onCreateView runs after attach and wires the tap to that listener.
 */
package app.phonelogin.listeners;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import quarador.android.a541.R;

import app.log.Logger;

public class ErrorPageFragment extends Fragment {

  public ErrorPageListener listener;

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      listener = (ErrorPageListener) context;
    } catch (ClassCastException e) {
      // Rethrown with the host's toString so the failure names the context that lacks the
      // interface.
      throw new ClassCastException(context.toString() + " must implement OnErrorPageListener");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    Logger.FOREST.debug("onCreateView", new Object[0]);
    View v = inflater.inflate(R.layout.phone_login_error_fragment, container, false);

    final TextView tvTryAgain = v.findViewById(R.id.tvTryAgain);
    tvTryAgain.setOnClickListener(view -> {
      if (listener != null) {
        listener.onTryAgain();
      }
    });

    return v;
  }

  public interface ErrorPageListener {

    void onTryAgain();
  }
}
