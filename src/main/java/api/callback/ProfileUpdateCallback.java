/*
 * Handles the reply to a profile update for the user fields that UserManager.updateUserProfile
 * sent. On success it copies the non-empty display name and portrait URL into the default shared
 * preferences. It then asks the SMS session to sync the profile and posts an UploadHolder event.
 * On error it shows a short "Oops" toast and posts the same event, so subscribers hear about both
 * outcomes.
 */
package api.callback;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import app.account.login.LoginManager2;
import app.account.upload.UploadHolder;
import app.session.AppHelper;

import quarador.android.a541.R;

import kotlin.Unit;

import io.swagger.client.member.model.MembershipUpdatedUser;

import org.greenrobot.eventbus.EventBus;

import mobi.quarador.music.standard.application.SysApplication;

public class ProfileUpdateCallback implements ApiCallback {
    public final MembershipUpdatedUser user;

    /**
     * userManager is ignored; user is the request body whose values are cached on success.
     */
    public ProfileUpdateCallback(UserManager userManager, MembershipUpdatedUser user) {
        this.user = user;
    }

    /**
     * On true it cancels the application's pending request, and on false it shows the Oops toast;
     * it returns null where the Kotlin signature expects Unit.
     */
    public static Unit onLoginResult(Boolean loginResult) {
        if (loginResult) {
            SysApplication.instance.cancelPendingRequest();
        } else {
            AppHelper.makeToastFromResource(SysApplication.instance.getApplicationContext(),
                    R.string.Oops, Toast.LENGTH_SHORT).show();
        }

        return null;
    }

    @Override
    public void onSuccess(Object body) {
        // The values come from the request object, not from body, which is never read.
        String nickName = user.getDisplayName();
        String myIcon = user.getPortraitUrl();

        SharedPreferences preferences = PreferenceManager.
                getDefaultSharedPreferences(SysApplication.instance);
        SharedPreferences.Editor editor = preferences.edit();
        // Null or empty fields are skipped, so a partial update keeps the value that was cached
        // before.
        if (!TextUtils.isEmpty(nickName)) {
            editor.putString("myNickName", nickName);
        }
        if (!TextUtils.isEmpty(myIcon)) {
            editor.putString("myIcon", myIcon);
        }
        // commit writes synchronously, so the preferences are stored before the sync call and the
        // event below.
        editor.commit();

        // Only phone and SMS users can edit their profile, so the SMS session syncs it again.
        LoginManager2.INSTANCE.getSessionSms().syncUserProfile(BooleanConsumer.INSTANCE);

        // onError posts the same event, so subscribers are notified whatever the outcome.
        EventBus.getDefault().post(new UploadHolder());
    }

    @Override
    public void onError(Object error) {
        AppHelper.makeToastFromResource(SysApplication.instance.getApplicationContext(),
                R.string.Oops, Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new UploadHolder());
    }
}
