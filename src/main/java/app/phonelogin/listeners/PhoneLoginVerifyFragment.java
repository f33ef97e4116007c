/*
 * Confirmation screen for a phone-login step. Page 1 is titled as code sent and page 2 as account
 * verified, and after one second it tells the host through OnErrorPageListener. The delayed call
 * runs through a Handler on the creating thread's looper. onDestroyView clears that Handler and
 * onDetach nulls the listener, so a queued call is dropped once the view or host is gone.
 */
package app.phonelogin.listeners;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import quarador.android.a541.R;

import app.log.Logger;

public class PhoneLoginVerifyFragment extends Fragment {
    public OnErrorPageListener listener;
    public int page;
    private Handler handler;

    public interface OnErrorPageListener {

        void onCodeSent();

        void onAccountVerified();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement OnErrorPageListener fails here with a message naming
            // the interface.
            listener = (OnErrorPageListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnErrorPageListener");
        }
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // Passing null removes every pending post on this handler, including the one-second
            // callback.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Nulling the listener makes any callback that has already run and still reads it skip the
        // host.
        listener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Logger.FOREST.debug("onCreateView", new Object[0]);
        View rootView = layoutInflater.inflate(R.layout.phone_login_verify_fragment, viewGroup, false);
        Bundle arguments = getArguments();
        // Without arguments, page stays 0, so the title keeps its layout text and nothing is
        // posted.
        if (arguments != null) {
            page = arguments.getInt("page");
        }

        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        handler = new Handler();
        switch (this.page) {
            case 1:
                tvTitle.setText(R.string.VerifiCodeSent);
                handler.postDelayed(() -> {
                    // The check covers the host detaching before the one-second delay ends.
                    if (listener != null) {
                        listener.onCodeSent();
                    }
                }, 1000);
                break;
            case 2:
                tvTitle.setText(R.string.AccountVerified);
                handler.postDelayed(() -> {
                    if (listener != null) {
                        listener.onAccountVerified();
                    }
                }, 1000);
                break;
        }

        return rootView;
    }
}
