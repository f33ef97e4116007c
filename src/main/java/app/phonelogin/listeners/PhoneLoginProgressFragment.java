/*
 * Progress screen for phone login that starts one of two SMS session calls when its view is
 * created, chosen by the "page" argument. Page 1 sends an SMS code to the e164 number through
 * VerifyPhoneNumberCallback. Page 2 checks the entered pin through VerifyConfirmationCodeCallback.
 * Both callbacks report back through the listener field that onAttach takes from the host, so the
 * host must implement OnProgressPageListener.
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

import app.account.login.LoginManager2;

import quarador.android.a541.R;

import app.log.Logger;

public class PhoneLoginProgressFragment extends Fragment {
    public OnProgressPageListener listener;
    public String phoneNumber;
    public int page;
    public String pinCode;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.listener = (OnProgressPageListener) context;
        } catch (ClassCastException e) {
            // A host that does not implement the interface fails at attach time, with a message
            // naming the missing interface, rather than later inside a callback.
            throw new ClassCastException(context.toString() + " must implement OnProgressPageListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Logger.FOREST.debug("onCreateView", new Object[0]);
        View rootView = layoutInflater.inflate(R.layout.phone_login_progress_fragment, viewGroup, false);
        Bundle bundle = this.getArguments();
        // Without arguments, page stays 0, no case below matches, and no request is started.
        if (bundle != null) {
            this.page = bundle.getInt("page");
            this.phoneNumber = bundle.getString("e164");
            this.pinCode = bundle.getString("inputPinCode");
        }

        TextView title = rootView.findViewById(R.id.tvTitle);
        // The switch runs on every onCreateView, so each time the view is created the matching
        // request is sent again.
        switch (this.page) {
            case 1:
                title.setText(R.string.VerifyPhoneNumber);
                Logger.FOREST.debug("verifyPhoneNumber - e164: " + this.phoneNumber, new Object[0]);
                LoginManager2.INSTANCE.getSessionSms().sendSmsCode(phoneNumber, new VerifyPhoneNumberCallback(this));
                break;
            case 2:
                title.setText(R.string.VerifyPhoneNumber);
                Logger.FOREST.debug("verifyConfirmationCode - e164: " + this.phoneNumber, new Object[0]);
                LoginManager2.INSTANCE.getSessionSms().verifyPinCode(phoneNumber, pinCode, new VerifyConfirmationCodeCallback(this));
                break;
        }

        return rootView;
    }

    public interface OnProgressPageListener {
        /**
         * Called with true when the SMS code was sent and false when sending failed.
         */
        void setPhoneVerifying(boolean success);

        /**
         * Called with true when the pin was accepted and false otherwise.
         */
        void setCodeVerifying(boolean success);
    }
}
