/*
 * Collects a confirmation code in six boxes and passes it to the host through
 * ConfirmationCodeListener. updateContinueButton enables Continue only when all six boxes hold
 * text, and then stores their concatenation in confirmationCode, which clickContinue submits. A
 * code list posted on the default EventBus fills the boxes, but only between onStart and onStop,
 * while the fragment is registered. The host forwards key presses to handleKeyDown, which moves
 * focus backward on delete. The host also supplies the number and the last error message shown in
 * the title; it must be PhoneLoginActivity, since onCreateView casts to it.
 */
package mobi.quarador.music.standard.phoneLogin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import app.log.Logger;
import app.account.login.ThemeColorUtils;
import app.model.StringListHolder;
import app.phonelogin.listeners.ConfirmationCodeStateWatcher;
import app.phonelogin.listeners.ConfirmationCodeWatcher;
import app.phonelogin.listeners.FirstDigitWatcher;
import app.phonelogin.listeners.FourthDigitWatcher;
import app.phonelogin.listeners.SecondDigitWatcher;
import app.phonelogin.listeners.ThirdDigitWatcher;

import quarador.android.a541.R;

import java.util.ArrayList;

import mobi.quarador.music.standard.application.SysApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneLoginConfirmationCodeFragment extends Fragment {
    /**
     * Copied from the host activity in onCreateView for the title and for logging.
     */
    public String countryCode;
    public String phoneNumber;
    public String e164;
    /**
     * Set in onAttach to the host context; the null checks below cover calls made while it is
     * unset.
     */
    public ConfirmationCodeListener listener;
    public TextView tvTitle;
    public TextView tvContinue;
    /**
     * One box per code position, filled in by the view binding class.
     */
    public EditText etConfirmationCode1;
    public EditText etConfirmationCode2;
    public EditText etConfirmationCode3;
    public EditText etConfirmationCode4;
    public EditText etConfirmationCode5;
    public EditText etConfirmationCode6;
    /**
     * Null until updateContinueButton first runs, "" while any box is empty, and otherwise the
     * joined code.
     */
    public String confirmationCode;

    /**
     * Submits whatever updateContinueButton last stored; the Continue view is disabled while the
     * code is incomplete.
     */
    public void clickContinue() {
        if (listener != null) {
            listener.onCodeSubmitted(confirmationCode);
        }
    }

    public void clickDidNotGetCode() {
        SysApplication.instance.getAmplitude().logEvent("NotRecvSMSTap");
        // The boxes are cleared before the listener swaps in the no-code page.
        clearCodeFields();
        if (listener != null) {
            listener.onDidNotGetCodeRequested();
        }
    }

    public final void clearCodeFields() {
        etConfirmationCode1.setText("");
        etConfirmationCode2.setText("");
        etConfirmationCode3.setText("");
        etConfirmationCode4.setText("");
        etConfirmationCode5.setText("");
        etConfirmationCode6.setText("");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement ConfirmationCodeListener; otherwise the cast fails and is
            // rethrown with a message naming the required interface.
            listener = (ConfirmationCodeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnConfirmationCodePageListener");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        Logger.FOREST.debug("onCreateView");

        View view = inflater.inflate(R.layout.phone_login_confirmation_code_fragment, container, false);

        // Binding must come first, because every view field below is null until the binding fills
        // it.
        ButterKnife.bind(this, view);

        Activity activity = getActivity();
        if (activity != null) {
            Object inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Forces the soft keyboard open so the first box can be typed into straight away.
            if (inputManager instanceof InputMethodManager) {
                ((InputMethodManager) inputManager).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }

        etConfirmationCode1.requestFocus();
        // Each box gets its own watcher class, which holds this fragment.
        etConfirmationCode1.addTextChangedListener(new FirstDigitWatcher(PhoneLoginConfirmationCodeFragment.this));
        etConfirmationCode2.addTextChangedListener(new SecondDigitWatcher(PhoneLoginConfirmationCodeFragment.this));
        etConfirmationCode3.addTextChangedListener(new ThirdDigitWatcher(PhoneLoginConfirmationCodeFragment.this));
        etConfirmationCode4.addTextChangedListener(new FourthDigitWatcher(PhoneLoginConfirmationCodeFragment.this));
        etConfirmationCode5.addTextChangedListener(new ConfirmationCodeWatcher(PhoneLoginConfirmationCodeFragment.this));
        etConfirmationCode6.addTextChangedListener(new ConfirmationCodeStateWatcher(PhoneLoginConfirmationCodeFragment.this));

        // The values are read from the host on every view creation, so a number changed on the
        // input page shows here on the next visit.
        if (getActivity() != null) {
            countryCode = ((PhoneLoginActivity) getActivity()).getCountryCode();
            phoneNumber = ((PhoneLoginActivity) getActivity()).getPhoneNumber();
            e164 = ((PhoneLoginActivity) getActivity()).getE164();
        }
        Logger.FOREST.debug("countryCode = " + countryCode);
        Logger.FOREST.debug("phoneNumber = " + phoneNumber);
        Logger.FOREST.debug("e164 = " + e164);

        boolean smsVeriFailed = false;
        Bundle args = getArguments();
        // The flag is removed after reading because showCodeInput(false) sets no new arguments.
        // Without the removal, the failure title would come back on the next normal visit.
        if (args != null) {
            smsVeriFailed = args.getBoolean("smsVeriFailed");
            args.remove("smsVeriFailed");
        }

        String title = "";

        if (smsVeriFailed) {
            // getLastErrorMessage clears the stored code. An empty result, from no code or an
            // already consumed one, falls back to the generic failure text.
            title = ((PhoneLoginActivity) getActivity()).getLastErrorMessage();
            Logger.FOREST.debug("onCreateView - errMsg: " + title);
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.SMSVeriFailed);
            }
        } else {
            title = getString(R.string.EnterSMSCode);
        }

        String coloredE164 = ThemeColorUtils.colorText(e164, R.color.phone_login_primary_color);
        // The number is appended as coloured markup, and the whole title is parsed as HTML.
        tvTitle.setText(Html.fromHtml(title + coloredE164));
        // Tapping the title clears the boxes and asks the listener to return to number entry.
        tvTitle.setOnClickListener(v -> {
            clearCodeFields();
            if (listener != null) {
                listener.onEditNumberRequested();
            }
        });

        return view;
    }

    /**
     * Static, and takes the fragment explicitly. For boxes "1","2","3","4","5" and an empty sixth,
     * it disables Continue with the transparent colour and sets the code to "". Once the sixth
     * holds "6", it enables Continue and stores "123456".
     */
    public static void updateContinueButton(PhoneLoginConfirmationCodeFragment phoneLoginConfirmationCodeFragment) {
        String number1 = phoneLoginConfirmationCodeFragment.etConfirmationCode1.getText().toString();
        String number2 = phoneLoginConfirmationCodeFragment.etConfirmationCode2.getText().toString();
        String number3 = phoneLoginConfirmationCodeFragment.etConfirmationCode3.getText().toString();
        String number4 = phoneLoginConfirmationCodeFragment.etConfirmationCode4.getText().toString();
        String number5 = phoneLoginConfirmationCodeFragment.etConfirmationCode5.getText().toString();
        String number6 = phoneLoginConfirmationCodeFragment.etConfirmationCode6.getText().toString();
        if (number1.length() == 0 || number2.length() == 0 ||
                number3.length() == 0 || number4.length() == 0 ||
                number5.length() == 0 || number6.length() == 0) {
            phoneLoginConfirmationCodeFragment.tvContinue.setEnabled(false);
            phoneLoginConfirmationCodeFragment.tvContinue.setBackgroundColor(phoneLoginConfirmationCodeFragment.getResources().getColor(R.color.phone_login_transparent_primary_color));
            phoneLoginConfirmationCodeFragment.tvContinue.setTextColor(phoneLoginConfirmationCodeFragment.getResources().getColor(R.color.black));
            phoneLoginConfirmationCodeFragment.confirmationCode = "";
        } else {
            phoneLoginConfirmationCodeFragment.tvContinue.setEnabled(true);
            phoneLoginConfirmationCodeFragment.tvContinue.setBackgroundColor(phoneLoginConfirmationCodeFragment.getResources().getColor(R.color.phone_login_primary_color));
            phoneLoginConfirmationCodeFragment.tvContinue.setTextColor(phoneLoginConfirmationCodeFragment.getResources().getColor(R.color.white));
            String confirmationCode = String.format("%s%s%s%s%s%s", number1, number2, number3, number4, number5, number6);
            phoneLoginConfirmationCodeFragment.confirmationCode = confirmationCode;
        }
    }

    /**
     * Implemented by the host; the three calls submit the code, open the no-code page and return
     * to number entry.
     */
    public interface ConfirmationCodeListener {
        void onCodeSubmitted(String code);

        void onDidNotGetCodeRequested();

        void onEditNumberRequested();
    }

    /**
     * Runs on the main thread because it sets view text. Only a list of exactly six entries is
     * used; any other size is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StringListHolder event) {
        Logger.FOREST.debug("[Receive] ConfirmationCodeEvent");
        ArrayList<String> code = event.list;
        if (code.size() == 6) {
            // 显示EditText的数字
            if (etConfirmationCode1 != null) {
                etConfirmationCode1.setText(code.get(0));
            }
            if (etConfirmationCode2 != null) {
                etConfirmationCode2.setText(code.get(1));
            }
            if (etConfirmationCode3 != null) {
                etConfirmationCode3.setText(code.get(2));
            }
            if (etConfirmationCode4 != null) {
                etConfirmationCode4.setText(code.get(3));
            }
            if (etConfirmationCode5 != null) {
                etConfirmationCode5.setText(code.get(4));
            }
            if (etConfirmationCode6 != null) {
                etConfirmationCode6.setText(code.get(5));
                // Places the cursor after the last character.
                etConfirmationCode6.setSelection(etConfirmationCode6.getText().length());
            }
        }

    }

    @Override public void onStart() {
        super.onStart();
        // Pairs with the unregistration in onStop, so events are delivered only while the fragment
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override public void onStop() {
        // EventBus
        EventBus.getDefault().unregister(this);
        // Hides the keyboard from whichever view holds focus, undoing the forced show in
        // onCreateView.
        View view = (getActivity() != null) ? getActivity().getCurrentFocus() : null;
        if (view != null) {
            Object inputManager = getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager instanceof InputMethodManager) {
                ((InputMethodManager) inputManager).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        super.onStop();
    }

    /**
     * Called by the host for keys other than back and volume, and only delete is acted on. The
     * checks run from the last box down, so at most one move happens per key press. For example,
     * delete with the empty fourth box focused moves focus to the third box and clears it.
     */
    public void handleKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (moveFocusIfEmpty(etConfirmationCode6, etConfirmationCode5)) return;
            if (moveFocusIfEmpty(etConfirmationCode5, etConfirmationCode4)) return;
            if (moveFocusIfEmpty(etConfirmationCode4, etConfirmationCode3)) return;
            if (moveFocusIfEmpty(etConfirmationCode3, etConfirmationCode2)) return;
            if (moveFocusIfEmpty(etConfirmationCode2, etConfirmationCode1)) return;
        }
    }

    /**
     * Moves back and returns true only when editText is focused and empty. The previous box is
     * cleared too, so one delete both steps back and erases that entry.
     */
    public final boolean moveFocusIfEmpty(EditText editText, EditText previousEditText) {
        boolean moveFocus = (editText.hasFocus() && editText.getText().length() == 0);
        if (moveFocus) {
            editText.clearFocus();
            previousEditText.requestFocus();
            previousEditText.setText("");
        }
        return moveFocus;
    }
}
