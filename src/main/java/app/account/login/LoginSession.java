/*
 * Holds one login attempt of a given login type and drives it to completion. Token requests,
 * third-party or SMS, go to ApiManager with callbacks that call back into this session.
 * saveAccessToken stores the tokens, syncUserProfile fetches the profile, and finishLogin plus
 * onLoginSuccess mark the user logged in, while onLoginError reports failures. Outcomes are posted
 * on the default EventBus as loginSuccess or loginFail actions.
 */
package app.account.login;


import kotlin.jvm.functions.Function1;

import api.callback.ApiManager;
import api.callback.LoginType2;
import api.callback.UserProfileCallback;
import app.model.ActionRef;
import app.push.ChannelSyncTask;
import app.push.SubChannelsSyncListener;
import app.model.ActionType;

import app.session.AppHelper;
import app.session.UserProfile;

import io.swagger.client.ApiException;
import io.swagger.client.member.model.MembershipAccessTokenResponse;
import io.swagger.client.member.model.MembershipCreateAccessTokenResponse;

import org.greenrobot.eventbus.EventBus;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.ActionFragment;

/**
 * Stores the tokens of a login and syncs the user profile afterwards.
 */
public class LoginSession {

    /**
     * Sent with third-party token requests and saved as the last login type. The profile callback
     * also reads it to decide whether a fresh user must pick a name.
     */
    public final LoginType2 loginType;

    public LoginSession(LoginType2 loginType) {
        if (loginType == null) {
            throw null;
        }
        this.loginType = loginType;
    }

    /**
     * Called after the profile sync: tells ApiManager the service ticket succeeded, posts
     * loginSuccess, then cancels the application's pending request.
     */
    public final void onLoginSuccess() {
        ApiManager.getInstance().onServiceTicketSuccess();

        EventBus.getDefault().post(new ActionRef(ActionType.loginSuccess));
        SysApplication.getInstance().cancelPendingRequest();
    }

    /**
     * Used by the token and profile callbacks on error, and by refreshAuthToken when the token is
     * missing.
     */
    public final void onLoginError(Object o) {
        ApiManager.getInstance().onServiceTicketError(o);

        EventBus.getDefault().post(new ActionRef(ActionType.loginFail));
    }

    /**
     * Stores the access pair and the refresh pair independently, each only when both its token and
     * its expiry are present. Expiry milliseconds are cut to seconds by integer division, so 90500
     * becomes 90. The last login type is recorded only if at least one pair was saved.
     */
    public final void saveAccessToken(MembershipCreateAccessTokenResponse r) {
        String accessToken = null;
        Long accessExpired = null;
        MembershipAccessTokenResponse data = r.getData();
        if (data != null) {
            accessToken = data.getAccessToken();
        }
        MembershipAccessTokenResponse data2 = r.getData();
        if (data2 != null) {
            org.joda.time.DateTime atExpired = data2.getAccessTokenExpiredAt();
            if (atExpired != null) {
                accessExpired = atExpired.getMillis();
            }
        }
        boolean hasChanged = false;
        if (accessToken != null && accessExpired != null) {
            hasChanged = true;
            long expired = accessExpired / 1000;
            LoginManager2.INSTANCE.saveTokenToPref(accessToken, expired);
        }

        String refreshToken = null;
        Long refreshExpired = null;
        MembershipAccessTokenResponse data3 = r.getData();
        if (data3 != null) {
            refreshToken = data3.getRefreshToken();
        }
        MembershipAccessTokenResponse data4 = r.getData();
        if (data4 != null) {
            org.joda.time.DateTime rtExpired = data4.getRefreshTokenExpiredAt();
            if (rtExpired != null) {
                refreshExpired = rtExpired.getMillis();
            }
        }
        if (refreshToken != null && refreshExpired != null) {
            hasChanged = true;
            long expired = refreshExpired / 1000;
            LoginManager2.INSTANCE.saveRefreshTokenToPref(refreshToken, expired);
        }
        // If neither pair was complete, the previously stored last-login type is left unchanged.
        if (hasChanged) {
            LoginManager2.INSTANCE.saveLastLoginToPref(loginType);
        }
    }

    /**
     * A null token skips the request and fails the login with ApiException code 989. Otherwise
     * success continues through CreateAuthTokenCallback into the profile sync.
     */
    public final void refreshAuthToken(String token) {
        if (token != null) {
            ApiManager.getInstance().loginWithThirdParty(loginType, token, new CreateAuthTokenCallback(this));
        } else {
            onLoginError(new ApiException(989, "Token invalid"));
        }
    }

    /**
     * Tokens are saved on success, but no profile sync follows. doResult gets true or false from
     * CreateAuthTokenWithNumberCallback.
     */
    public final void createAuthTokenWithNumber(String phoneNumber, String pinCode, Function1<? super Boolean, kotlin.Unit> doResult) {
        if (phoneNumber == null) {
            throw null;
        }
        if (pinCode == null) {
            throw null;
        }
        if (doResult == null) {
            throw null;
        }

        ApiManager.getInstance().loginWithSms(phoneNumber, pinCode, new CreateAuthTokenWithNumberCallback(this, doResult));
    }

    /**
     * Fetches the user profile and completes the login.
     *
     * @param doResult receives whether the sync succeeded
     */
    public final void syncUserProfile(Function1<? super Boolean, kotlin.Unit> doResult) {
        if (doResult == null) {
            throw null;
        }

        ApiManager apiManager = ApiManager.getInstance();
        // The reply passes through UserProfileCallback to SyncUserProfileCallback, which finishes
        // or fails the login before invoking doResult.
        apiManager.getMemberClient().getUserProfile(new UserProfileCallback(apiManager, new SyncUserProfileCallback(this, doResult)));
    }

    /**
     * Marks the user as logged in and stores the artist flag.
     *
     * @param isArtist whether the user is an artist
     */
    public final void finishLogin(boolean isArtist) {
        SysApplication.getInstance().setLoggedInAndSync(true);
        // Subscribes this device to the push channels of the user (artist channels only for an
        // artist).
        new ChannelSyncTask(SysApplication.userId, isArtist).execute(MainActivity.getLastRegistrationId());
        // and to the user's realtime (PubNub) channels
        ApiManager.getInstance().getInboxClient().getRtmChannels(new SubChannelsSyncListener());
        ActionFragment.needsRefresh = true;
        UserProfile userProperty = UserProfile.getInstance();
        // The artist flag is recorded in three places: UserProfile.isAdmin here, then
        // AppHelper.setAdmin and setArtistUser below.
        userProperty.isAdmin = isArtist;
        UserProfile.getInstance().resetFlag(true);

        SysApplication sysApplication = SysApplication.getInstance();
        sysApplication.getAmplitude().flush();

        AppHelper.setAdmin(SysApplication.appContext, isArtist);
        SysApplication.getInstance().setArtistUser(isArtist);
    }

}
