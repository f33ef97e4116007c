/*
 * Runs a phone-number login as a series of full-screen pages, swapping fragments in the flMain
 * container as its hosted fragments call back through the listener interfaces it implements. The
 * step field records the current page and drives back-key and key-event handling. Each show method
 * reuses one cached fragment instance per page kind. The entered number and the submitted code are
 * kept in fields that fragments read through getters or receive as arguments, so they must be
 * saved before the page that reads them is shown. Error codes are stored by setLastErrorCode and
 * consumed once by getLastErrorMessage.
 */
package mobi.quarador.music.standard.phoneLogin;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.log.Logger;
import api.callback.ApiManager;
import app.account.login.LoginManager2;
import app.phonelogin.listeners.ErrorPageFragment;
import app.phonelogin.listeners.PhoneLoginFinishCallback;
import app.phonelogin.listeners.PhoneLoginProgressFragment;
import app.phonelogin.listeners.PhoneLoginVerifyFragment;
import app.phonelogin.listeners.VoiceCallCallback;
import app.session.AppHelper;

import quarador.android.a541.R;

import mobi.quarador.music.standard.application.SysApplication;

public class PhoneLoginActivity extends FragmentActivity implements
        PhoneLoginNumberInputFragment.OnNumberInputPageListener,
        PhoneLoginConfirmationCodeFragment.ConfirmationCodeListener,
        PhoneLoginProgressFragment.OnProgressPageListener,
        PhoneLoginDidNotGetCodeFragment.DidNotGetCodeListener,
        PhoneLoginVerifyFragment.OnErrorPageListener,
        ErrorPageFragment.ErrorPageListener {
    /**
     * The number fields start as empty strings, so the getters return "" rather than null before a
     * number is entered.
     */
    public String countryCode = "";
    public String phoneNumber = "";
    public String e164 = "";
    public String pinCode = "";
    /**
     * Zero means no pending error; getLastErrorMessage resets it to zero after reading it.
     */
    public int lastErrorCode = 0;
    /**
     * The current page; set by the show methods and callbacks, and read by onBackPressed and
     * onKeyDown.
     */
    public PageStep step = PageStep.numberInput;

    /**
     * Pages of the flow: input pages, progress pages while a request runs, verify pages after
     * success, and error or retry pages for the number and code stages.
     */
    public enum PageStep {
        numberInput,
        codeInput,
        numberProgress,
        codeProgress,
        didNotGetCode,
        numberVerify,
        codeVerify,
        codeInvalid,
        numberError,
        codeError
    }

    /**
     * Cached page fragments, created on first use and reused on every later visit.
     */
    public PhoneLoginNumberInputFragment numberInputFragment;
    public PhoneLoginConfirmationCodeFragment confirmationCodeFragment;
    public PhoneLoginProgressFragment progressFragment;
    public PhoneLoginDidNotGetCodeFragment didNotGetCodeFragment;
    public PhoneLoginVerifyFragment codeStatusFragment;
    public ErrorPageFragment errorFragment;
    /**
     * Set when the number verification result arrives, not when the number is entered. It stays
     * zero until then, so getRemainingResendMillis is negative and resend is allowed at once.
     */
    public long lastNumberSubmitTime;

    @Override
    public void onBackPressed() {
        // Back maps each page to an earlier one. The code pages fall back to number input, and the
        // no-code and code-error pages fall back to a plain code page. Only the first page leaves
        // the activity.
        switch (step) {
            case numberInput:
                // Reports a cancelled result before the default back handling finishes the
                // activity.
                setResult(Activity.RESULT_CANCELED);
                super.onBackPressed();
                break;
            case codeInput:
            case codeInvalid:
                showNumberInput();
                break;
            case numberProgress:
            case numberVerify:
                // back is ignored on progress and result pages
                break;
            case codeProgress:
            case codeVerify:
                break;
            case didNotGetCode:
            case codeError:
                showCodeInput(false);
                break;
            case numberError:
                showNumberInput();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_login_activity);
        // goto number input
        showNumberInput();
    }

    /**
     * One progress page serves both stages: page 1 is passed after a number is entered and page 2
     * after a code is submitted. The current e164 and pinCode go with it, so those fields must be
     * set first. It does not change step; callers do that.
     */
    public final void showNumberStatus(final int page) {
        if (progressFragment == null) {
            progressFragment = new PhoneLoginProgressFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        bundle.putString("e164", e164);
        bundle.putString("inputPinCode", pinCode);
        progressFragment.setArguments(bundle);
        showFragment(progressFragment);
    }

    public final void showNumberInput() {
        step = PageStep.numberInput;
        if (numberInputFragment == null) {
            numberInputFragment = new PhoneLoginNumberInputFragment();
        }
        showFragment(numberInputFragment);
    }

    /**
     * Result page after success: page 1 follows number verification and page 2 follows code
     * verification. Like showNumberStatus, it leaves step to the caller.
     */
    public final void showCodeStatus(final int page) {
        if (codeStatusFragment == null) {
            codeStatusFragment = new PhoneLoginVerifyFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        codeStatusFragment.setArguments(bundle);
        showFragment(codeStatusFragment);
    }

    /**
     * When smsVerifyFailed is false, no arguments are set, so a flag from an earlier failure lasts
     * only until the fragment removes it while building its view.
     */
    public final void showCodeInput(boolean smsVerifyFailed) {
        step = PageStep.codeInput;
        if (confirmationCodeFragment == null) {
            confirmationCodeFragment = new PhoneLoginConfirmationCodeFragment();
        }
        if (smsVerifyFailed) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("smsVeriFailed", true);
            confirmationCodeFragment.setArguments(bundle);
        }
        showFragment(confirmationCodeFragment);
    }

    public final void showFragment(Fragment fragment) {
        // Replace whatever is in the flMain container with this fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.flMain, fragment);
        // commitAllowingStateLoss lets the swap run even after the activity state is saved, for
        // example when a callback arrives in the background. The page change can then be lost on
        // restore.
        transaction.commitAllowingStateLoss();
    }

    // 輸入電話號碼完成後的驗證結果
    @Override
    public void setPhoneVerifying(boolean success) {
        // Starts the 30-second resend window when the number result arrives, whether it succeeded
        // or failed.
        lastNumberSubmitTime = System.currentTimeMillis();
        if (success) {
            step = PageStep.numberVerify;
            showCodeStatus(1);
        } else {
            step = PageStep.numberError;
            // error page
            if (errorFragment == null) {
                errorFragment = new ErrorPageFragment();
            }
            showFragment(errorFragment);
        }
    }

    @Override
    public void onNumberEntered(final String countryCode, final String phoneNumber, final String e164) {
        // sms auto verify
        Task<Void> task = SmsRetriever.getClient(PhoneLoginActivity.this).startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started retriever, expect broadcast intent
            }
        });

        // A failure to start the retriever is only logged and shown as a toast. The flow still
        // moves on to the progress page.
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Logger.FOREST.logError(e, "startSMSRetriever - onFailure - e: ");
                AppHelper.makeCustomToast(PhoneLoginActivity.this, getResources().getText(R.string.Oops), Toast.LENGTH_SHORT).show();
            }
        });
        // save parameters
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.e164 = e164;
        // The fields above are saved first because showNumberStatus copies e164 into the progress
        // page's arguments.
        step = PageStep.numberProgress;
        showNumberStatus(1);
    }

    @Override
    public void onCodeSubmitted(String pinCode) {
        step = PageStep.codeProgress;
        // pinCode is stored before showNumberStatus(2) reads it into the arguments.
        this.pinCode = pinCode;
        showNumberStatus(2);
    }

    @Override
    public void setCodeVerifying(boolean success) {
        if (success) {
            step = PageStep.codeVerify;
            showCodeStatus(2);
        } else {
            // A wrong code returns to the code page with the failure flag, so its title shows the
            // stored error message.
            step = PageStep.codeInvalid;
            showCodeInput(true);
        }
    }

    @Override
    public void onVoiceCallRequested() {
        // Asks the API for a voice-call verification to e164 and returns to the code page at once,
        // without waiting for the callback.
        ApiManager.getInstance().requestPhoneVerification(e164, new VoiceCallCallback(this));
        showCodeInput(false);
    }

    @Override
    public void onCodeSent() {
        showCodeInput(false);
    }

    @Override
    public void onDidNotGetCodeRequested() {
        step = PageStep.didNotGetCode;
        if (didNotGetCodeFragment == null) {
            didNotGetCodeFragment = new PhoneLoginDidNotGetCodeFragment();
        }
        showFragment(didNotGetCodeFragment);
    }

    @Override
    public void onEditNumberRequested() {
        showNumberInput();
    }

    @Override
    public void onResendRequested() {
        step = PageStep.numberProgress;
        showNumberStatus(1);
    }

    @Override
    public void onAccountVerified() {
        // Hands off to the shared SMS login session, giving its callback this activity.
        LoginManager2.INSTANCE.getSessionSms().startLoginFlow(new PhoneLoginFinishCallback(this));
    }

    @Override
    public void onTryAgain() {
        showNumberInput();
    }

    // resend is allowed 30 seconds after the number was submitted
    public long getRemainingResendMillis() {
        // Milliseconds left of a 30-second window from lastNumberSubmitTime. For example, 12
        // seconds after submission it returns 30000 - 12000 = 18000. After 30 seconds it is zero
        // or negative, which means resend is allowed.
        return 30000L - (System.currentTimeMillis() - lastNumberSubmitTime);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getE164() {
        return e164;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // While the code page is shown and its fragment exists, every key except back and the
        // volume keys is passed to the fragment and reported as handled.
        if (step == PageStep.codeInput && keyCode != KeyEvent.KEYCODE_BACK
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE) {
            // Without the fragment, the key falls through to the default handling.
            if (confirmationCodeFragment != null) {
                confirmationCodeFragment.handleKeyDown(keyCode);
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }


    /**
     * Maps the stored code to a message and clears it, so a second call returns an empty string.
     * Zero gives an empty string, the two listed groups give their specific messages, and any
     * other code gives the generic failure message.
     */
    public String getLastErrorMessage() {
        int lastErrorCode = this.lastErrorCode;
        Logger.FOREST.debug("getLastErrorCode - code: " + lastErrorCode);
        String errorMsg = "";
        Logger.FOREST.debug("getLastErrorMsg - lastErrorCode: " + lastErrorCode);

        switch (lastErrorCode) {
            case 0:
                break;
            case 112003:
            case 112006:
                errorMsg = SysApplication.instance.getString(R.string.SMSCodeWrong);
                break;
            case 112004:
            case 112007:
            case 112008:
                errorMsg = SysApplication.instance.getString(R.string.SMSWrongMultiple);
                break;
            default:
                errorMsg = SysApplication.instance.getString(R.string.SMSVeriFailed);
                break;
        }
        // Reset after reading so that a later code page without a new error does not show a stale
        // message.
        setLastErrorCode(0);
        return errorMsg;
    }

    /**
     * Stores the code for the next getLastErrorMessage call.
     */
    public void setLastErrorCode(int lastErrorCode) {
        Logger.FOREST.debug("" + "setLastErrorCode - code: " + lastErrorCode);
        this.lastErrorCode = lastErrorCode;
    }

}
