/*
 * Login screen that builds its sign-in buttons from the configured login options, starts the
 * chosen provider's flow and closes once login succeeds. Google runs through
 * startActivityForResult with code 9050, Facebook through the Facebook session, and phone login
 * through the AccountKit or SMS session as isPhoneLogin says; outcomes arrive in onActivityResult
 * and as ActionRef events from the EventBus. A tap disables the buttons and stamps
 * Analytics.loginStartTime, and each failure path logs LoginFailure with the elapsed time, shows a
 * connection error and re-enables the buttons. EventBus registration spans onCreate to onDestroy.
 */
package mobi.quarador.music.api;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;

import pub.devrel.easypermissions.EasyPermissions;

import app.tracking.Analytics;
import app.session.AppHelper;
import app.session.EventBuilder;

import quarador.android.a541.R;


import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks;
import api.callback.FacebookLoginCallback;
import api.callback.ApiManager;
import app.feed.HeaderActivity;
import app.model.ActionRef;
import app.model.EmptyMarkerTwo;
import app.account.login.BoostUtils;
import app.account.login.LoginManager2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends HeaderActivity implements PermissionCallbacks {

    /**
     * The three provider buttons stay null unless onCreate found their option in the config, which
     * is why setButtonsEnabled and onCreate check them before use.
     */
    public Button facebookButton;

    public Button googleButton;

    public Button phoneButton;


    public TextView descriptionText;
    public TextView remindText;
    public ImageView backButton;
    /**
     * Static, so shared by every instance: onCreate resets it to "loginType", each provider tap
     * sets the provider name, and onMessageEvent reads it to decide whether to post EmptyMarkerTwo
     * and to label failures.
     */
    public static String loginType = "loginType";
    /**
     * elapsedRealtime of the last accepted tap on the terms text, used to drop repeat taps within
     * one second.
     */
    public long lastTosClickTime=0;
    public ProgressDialog progressDialog;

    public RelativeLayout orSpaceLayout;


    /**
     * Set by the last PHONE or SMS entry in the config; true routes phone login to AccountKit,
     * false (the default, also kept when no option matched) to the SMS session.
     */
    public boolean isPhoneLogin = false;


    /**
     * Static forwarders to the instance methods, taking the activity as the first argument.
     */
    public static void accessShowProgress(LoginActivity activity, boolean show) {
        activity.showProgress(show);
    }

    public static void accessSetButtonsEnabled(LoginActivity activity, boolean enabled) {
        activity.setButtonsEnabled(enabled);
    }

    public static void accessShowConnectError(LoginActivity activity) {
        activity.showConnectError();
    }

    /**
     * Besides logging LoginOptionTap with the option name, it stamps Analytics.loginStartTime,
     * which each LoginFailure event later subtracts from the current time; a tap at 10000 ms and a
     * failure at 13500 ms report 3500. The terms link also calls this, so tapping it restarts that
     * clock.
     */
    public final void trackLoginOption(String option) {
        Analytics amplitude = SysApplication.instance.getAmplitude();
        EventBuilder properties = new EventBuilder();
        properties.withOption(option);
        amplitude.logEvent("LoginOptionTap", properties);
        Analytics.loginStartTime = System.currentTimeMillis();
    }

    /**
     * LoginPV carries the entry channel worked out in onCreate.
     */
    public final void trackLoginPageView(String channel) {
        Analytics amplitude = SysApplication.instance.getAmplitude();
        EventBuilder properties = new EventBuilder();
        properties.withParam("channel", channel);
        amplitude.logEvent("LoginPV", properties);
    }

    /**
     * isPhoneLogin picks the session: AccountKit when the config's last phone entry was PHONE, the
     * SMS session otherwise.
     */
    public final void startPhoneSignIn() {
        Logger.FOREST.verbose("doPhoneSignIn", new Object[0]);
        if (isPhoneLogin) {
            LoginManager2.INSTANCE.getSessionAccountKit().startLogin(this);
        } else {
            LoginManager2.INSTANCE.getSessionSms().startPhoneLogin(this);
        }
    }

    /**
     * Each call with true builds a fresh non-cancelable dialog and overwrites the field; a call
     * with false dismisses the current dialog only if it is showing and then drops the reference,
     * so repeated false calls do nothing.
     */
    public final void showProgress(boolean show) {
        if (show) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading_content));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            BoostUtils.showDialogSafely(progressDialog);
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Toggles clickability of whichever provider buttons exist plus the back button and terms
     * text; backButton and remindText are used without a null check, so this is only valid after
     * onCreate has set them. Re-enabling also hides the progress dialog, which is how every
     * failure path clears it.
     */
    public final void setButtonsEnabled(boolean enabled) {
        if (facebookButton != null) {
            facebookButton.setClickable(enabled);
        }
        if (phoneButton != null) {
            phoneButton.setClickable(enabled);
        }
        if (googleButton != null) {
            googleButton.setClickable(enabled);
        }
        backButton.setClickable(enabled);
        remindText.setClickable(enabled);

        if (enabled) {
            showProgress(false);
        }
    }


    public final void showConnectError() {
        AppHelper.makeCustomToast(this, getResources().getText(R.string.err_feed_upload_cant_connect_server), Toast.LENGTH_SHORT).show();
    }


    /**
     * EasyPermissions re-invokes methods annotated with this request code once all requested
     * permissions are granted, so a grant after the prompt lands back here and starts phone
     * sign-in.
     */
    @AfterPermissionGranted(300)
    private void checkSMSPermission(){
        String[] smsPermission = {Manifest.permission.RECEIVE_SMS};
        if (EasyPermissions.hasPermissions(this, smsPermission)) {
            startPhoneSignIn();
        } else {
            // Passes request code 300, matching the annotation above; the answer arrives through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this,null,300,smsPermission);
        }
    }

    @Override
    public void onBackPressed() {
        // back is disabled on this screen
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 9050 is the code the Google button passes to startActivityForResult.
        if (requestCode == 9050) {
            if (resultCode == RESULT_CANCELED) {
               setButtonsEnabled(true);
            } else if (resultCode != RESULT_OK || !LoginManager2.INSTANCE.getSessionGoogle().handleSignInResult(intent)) {
                Analytics amplitude = SysApplication.instance.getAmplitude();
                EventBuilder properties = new EventBuilder();
                properties.withSource("google");
                properties.withDuration(System.currentTimeMillis() - Analytics.loginStartTime);
                amplitude.logEvent("LoginFailure", properties);
                showConnectError();
                setButtonsEnabled(true);
            } else {
                // Success here only means the intent was accepted; the dialog stays up until a
                // login event finishes the screen or re-enables the buttons.
                showProgress(true);
            }
        } else if (requestCode == 9051) {
            if (resultCode == RESULT_CANCELED) {
                setButtonsEnabled(true);
            } else if (resultCode == RESULT_OK) {
                finish();
            } else {
                Analytics amplitude = SysApplication.instance.getAmplitude();
                EventBuilder properties = new EventBuilder();
                properties.withSource("sms");
                properties.withDuration(System.currentTimeMillis() - Analytics.loginStartTime);
                amplitude.logEvent("LoginFailure", properties);
                showConnectError();
                setButtonsEnabled(true);
            }
        } else if (requestCode == 9052) {
            // The AccountKit result is unpacked from the intent and checked in order: missing or
            // cancelled, then error, then access token, then anything else.
            AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(intent);
            if (loginResult == null || loginResult.wasCancelled()) {
                Logger.FOREST.warn("AccountKit login cancelled", new Object[0]);
                setButtonsEnabled(true);
            } else if (loginResult.getError() != null) {
                Object[] args = {loginResult.getError().getErrorType().getMessage()};
                Logger.FOREST.error("AccountKit login error message = %s", args);
                Analytics amplitude = SysApplication.instance.getAmplitude();
                EventBuilder properties = new EventBuilder();
                properties.withSource("phone");
                properties.withDuration(System.currentTimeMillis() - Analytics.loginStartTime);
                amplitude.logEvent("LoginFailure", properties);
                showConnectError();
                setButtonsEnabled(true);
            } else if (loginResult.getAccessToken() != null) {
                Logger.FOREST.debug("AccountKit login - Success", new Object[0]);

                // The token goes to the AccountKit session, and the progress dialog stays up while
                // its outcome is awaited.
                LoginManager2.INSTANCE.getSessionAccountKit().handleAccessToken(loginResult.getAccessToken());
                showProgress(true);
            } else {
                Logger.FOREST.warn("AccountKit login - Unknown response type", new Object[0]);
                showConnectError();
                setButtonsEnabled(true);
            }
        } else if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            CallbackManager callbackManager = LoginManager2.INSTANCE.getSessionFacebook().callbackManager;
            // A null callbackManager ends in a NullPointerException.
            if (callbackManager == null) {
                throw null;
            }
            callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Used for both PHONE and SMS, so whichever comes later in the config reuses the same styling
     * on its own slot and the earlier slot is hidden.
     */
    public final void setupPhoneButton(int btnId) {
        if (phoneButton != null) {
            phoneButton.setVisibility(View.GONE);
        }
        phoneButton= (Button)findViewById(btnId);
        phoneButton.setVisibility(View.VISIBLE);
        phoneButton.setBackgroundResource(R.drawable.phone_sign_in_button_style);
        Drawable drawablePhone = ContextCompat.getDrawable(this, R.drawable.ico_phone);
        phoneButton.setCompoundDrawablesWithIntrinsicBounds(drawablePhone, null, null, null);
        phoneButton.setText(R.string.LoginPhone);
        phoneButton.setTextColor(getResources().getColor(R.color.fb_custom_text));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
        {
            // orientation is left unlocked on API 26
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        orSpaceLayout  = (RelativeLayout)findViewById(R.id.rlOrSpace);
        // Hidden by default and made visible only when the loop reaches a second option, so a
        // single login option leaves this layout hidden.
        orSpaceLayout.setVisibility(View.GONE);
        int btnCount = 0;
        //加入登入管道
        List<String> accountOptions = AppHelper.appConfig.getLogin().getLoginOptions();

        for (int i = 0; i < accountOptions.size(); i++) {
            String option = accountOptions.get(i);
            if (i==1) {
                orSpaceLayout.setVisibility(View.VISIBLE);
            }
            // Slot i maps to the view named btLogin plus i in the app's package, e.g. the third
            // option (i = 2) uses btLogin2, so the config order decides which slot each provider
            // fills.
            int buttonId = SysApplication.appContext.getResources().getIdentifier("btLogin" + i, "id", SysApplication.instance.getAppPackageName());

            // Matching ignores case through toUpperCase; an unknown option falls to default,
            // leaves its slot untouched and is not counted.
            switch (option.toUpperCase()) {
                case "PHONE":
                    setupPhoneButton(buttonId);
                    btnCount++;
                    // PHONE and SMS share the phone button, so whichever comes later in the list
                    // also decides isPhoneLogin.
                    isPhoneLogin = true;
                    break;
                case "SMS":
                    setupPhoneButton(buttonId);
                    btnCount++;
                    isPhoneLogin = false;
                    break;
                case "FACEBOOK":
                    facebookButton = (Button) findViewById(buttonId);
                    facebookButton.setVisibility(View.VISIBLE);
                    facebookButton.setBackgroundResource(R.drawable.facebook_sign_in_button_style);
                    Drawable drawableFb = ContextCompat.getDrawable(this, R.drawable.ico_fb);
                    facebookButton.setCompoundDrawablesWithIntrinsicBounds(drawableFb, null, null, null);
                    facebookButton.setText(R.string.LoginFb);
                    facebookButton.setTextColor(getResources().getColor(R.color.fb_custom_text));
                    btnCount++;
                    break;
                case "GOOGLE":
                    googleButton = (Button) findViewById(buttonId);
                    googleButton.setVisibility(View.VISIBLE);
                    googleButton.setBackgroundResource(R.drawable.google_sign_in_button_style);
                    Drawable drawableGoogle = ContextCompat.getDrawable(this, R.drawable.ico_google);
                    googleButton.setCompoundDrawablesWithIntrinsicBounds(drawableGoogle, null, null, null);
                    googleButton.setText(R.string.LoginGoogle);
                    googleButton.setTextColor(Color.BLACK);
                    btnCount++;
                    break;
                default:
                    break;
            }
        }

        // With no recognised option, slot btLogin0 becomes the phone button, and since
        // isPhoneLogin was never set to true it takes the SMS path.
        if (btnCount == 0) {
            int buttonId = SysApplication.appContext.getResources().getIdentifier("btLogin0", "id", SysApplication.instance.getAppPackageName());
            setupPhoneButton(buttonId);
        }

        // The terms text is the plain part, a space, then the link part, both tinted, with only
        // the link part underlined; the whole text view is the tap target that opens legal_link.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableStringPlain = new SpannableString(getString(R.string.eula_plain));
        spannableStringPlain.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fb_custom_text)), 0, spannableStringPlain.length(), 0);
        spannableStringBuilder.append(spannableStringPlain);
        spannableStringBuilder.append(" ");

        SpannableString spannableStringLink = new SpannableString(getString(R.string.eula_link));
        spannableStringLink.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fb_custom_text)), 0, spannableStringLink.length(),0);
        spannableStringLink.setSpan(new UnderlineSpan(), 0, spannableStringLink.length(), 0);
        spannableStringBuilder.append(spannableStringLink);

        remindText = findViewById(R.id.login_remind);
        remindText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

        // The entry type comes from the launching intent, defaulting to 0, and is used as an index
        // into PageType.values().
        int startType = getIntent().getIntExtra("EXTRA_ENTRY_TYPE", 0);
        ApiManager.PageType pageType = ApiManager.PageType.values()[startType];
        // Channel names are indexed by the PageType ordinal, e.g. ordinal 4 gives "Star"; an
        // ordinal past the last entry throws ArrayIndexOutOfBoundsException, which the catch turns
        // into "Others".
        String[] channels = new String[]{"", "Activity", "Menu", "Menu", "Star", "Feed", "BottomDalbeviaCreate", "Dalbevia", "Menu_Star", "Menu_Subscription", "DeepLink", "FeedcornerSuperfan"};

        try {
            trackLoginPageView(channels[pageType.ordinal()]);
        } catch (Exception e) {
            trackLoginPageView("Others");
        }
        // TYPE_MENU_JALNENIA shows the jalnenia text, and TYPE_DALBEVIA_FAB shows the dalbevia text
        // formatted with two strings. Every other page type keeps LoginEngaging_1.
        String entryString = getString(R.string.LoginEngaging_1);
        if (pageType != ApiManager.PageType.TYPE_MENU_JALNENIA) {
            switch (pageType) {
                case TYPE_DALBEVIA_FAB:
                    entryString = String.format(getString(R.string.LoginDalbevia), getString(R.string.DalbeVia), getString(R.string.CurrencyBasic));
                    break;
            }
        } else {
            entryString = getString(R.string.LoginJalnenia);
        }

        Logger.FOREST.debug("entryString: " + entryString, new Object[0]);
        descriptionText = (TextView) findViewById(R.id.login_description);
        descriptionText.setText(entryString);
        // Reset on every creation because the field is static and may still hold the provider from
        // an earlier instance.
        loginType = "loginType";

        backButton = (ImageView) findViewById(R.id.btnBackPress);
        BoostUtils.setViewPadding(backButton, 100, 100, 100, 100, this);


        if (googleButton != null) {
            googleButton.setOnClickListener(v -> {
                setButtonsEnabled(false);
                loginType = "GOOGLE";
                trackLoginOption("google");
                // Request code 9050 ties this launch to the Google branch of onActivityResult.
                startActivityForResult(LoginManager2.INSTANCE.getSessionGoogle().getSignInIntent(LoginActivity.this), 9050);
            });
        }

        if (facebookButton != null) {
            facebookButton.setOnClickListener(v -> {
                setButtonsEnabled(false);
                loginType = "FACEBOOK";
                trackLoginOption("facebook");
                Logger.FOREST.verbose("doSignIn", new Object[0]);
                // The Facebook session gets a FacebookLoginCallback holding this activity; SDK
                // activity results are forwarded to the session's CallbackManager in
                // onActivityResult.
                LoginManager2.INSTANCE.getSessionFacebook().signIn(new FacebookLoginCallback(LoginActivity.this));
            });
        }

        if (phoneButton != null) {
            phoneButton.setOnClickListener(v -> {
                setButtonsEnabled(false);
                // loginType is PHONE for both phone variants, so a failure reported through
                // onMessageEvent is labelled phone even on the SMS path.
                loginType = "PHONE";
                if (isPhoneLogin) {
                    trackLoginOption("phone");
                } else {
                    trackLoginOption("sms");
                }
                startPhoneSignIn();
            });
        }

        backButton.setOnClickListener(v -> {
            onBackPressed();
        });
        remindText.setOnClickListener(v -> {
            // Taps within 1000 ms of the last accepted one are dropped, e.g. taps at 5000 and 5600
            // ms open the page once; only an accepted tap updates lastTosClickTime.
            if (SystemClock.elapsedRealtime() - lastTosClickTime < 1000) {
                return;
            }
            trackLoginOption("tos");
            lastTosClickTime = SystemClock.elapsedRealtime();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.legal_link))));
        });
        Logger.FOREST.debug("onCreate - isForceLogin: " + true, new Object[0]);
        // The back button is always hidden and onBackPressed does nothing, so neither that button
        // nor the system back key leaves this screen.
        backButton.setVisibility(View.GONE);

        // The isRegistered check keeps EventBus from throwing on a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dismisses a still-showing progress dialog before the activity's window goes away.
        showProgress(false);
        super.onDestroy();
    }


    /**
     * MAIN thread mode delivers events on the UI thread, so the toast, dialog and button calls
     * here run there whichever thread posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionRef event) {
        // loginSuccess closes the screen, and for Facebook or Google logins it first posts an
        // EmptyMarkerTwo. loginFail logs a failure and re-enables the buttons. All other actions
        // are ignored.
        switch (event.action) {
            case loginSuccess:
                if ("FACEBOOK".equals(loginType) ||
                        "GOOGLE".equals(loginType))
                    EventBus.getDefault().post(new EmptyMarkerTwo());
                finish();
                break;
            case loginFail:
                Analytics amplitude = SysApplication.instance.getAmplitude();
                EventBuilder properties = new EventBuilder();
                // The source comes from the static loginType, lowercased: "GOOGLE" becomes
                // "google", and a failure before any provider tap reports "logintype".
                properties.withSource(loginType.toLowerCase());
                properties.withDuration(System.currentTimeMillis() - Analytics.loginStartTime);
                amplitude.logEvent("LoginFailure", properties);
                showConnectError();
                setButtonsEnabled(true);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied below and runs the annotated checkSMSPermission on a full grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.FOREST.debug("onPermissionsDenied:" + requestCode + ":" + perms.size(), new Object[0]);
        // Phone sign-in starts even when the SMS permission is refused, so the flow continues
        // without it.
        startPhoneSignIn();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.FOREST.debug("onPermissionsGranted:" + requestCode + ":" + perms.size(), new Object[0]);

    }
}
