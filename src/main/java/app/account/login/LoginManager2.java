package app.account.login;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import api.callback.ApiManager;
import api.callback.LoginType2;

import app.log.Logger;

import mobi.quarador.music.api.LoginActivity;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * Keeps the server ticket and the refresh token (two TokenStores), the type of the last login and
 * one login session per sign-in kind. silentLogin gets a new ticket without the user: from the
 * refresh token while it is valid, else from the sign-in of the last login kind.
 */
public final class LoginManager2 {
    public static final LoginManager2 INSTANCE = new LoginManager2();

    public final TokenStore serverSession = new TokenStore(true);
    public final TokenStore refreshSession = new TokenStore(false);
    public LoginType2 lastLoginType = LoginType2.TYPE_NONE;

    public PhoneLoginFlow sessionSms;
    public GoogleLogin sessionGoogle;
    public FbLoginProvider sessionFacebook;
    public AccountKitLoginHelper sessionAccountKit;

    private LoginManager2() {
    }

    public TokenStore getServerSession() {
        return serverSession;
    }

    public TokenStore getRefreshSession() {
        return refreshSession;
    }

    public PhoneLoginFlow getSessionSms() {
        if (sessionSms == null) {
            sessionSms = new PhoneLoginFlow();
        }
        return sessionSms;
    }

    public GoogleLogin getSessionGoogle() {
        if (sessionGoogle == null) {
            sessionGoogle = new GoogleLogin();
        }
        return sessionGoogle;
    }

    public FbLoginProvider getSessionFacebook() {
        if (sessionFacebook == null) {
            sessionFacebook = new FbLoginProvider();
        }
        return sessionFacebook;
    }

    public AccountKitLoginHelper getSessionAccountKit() {
        if (sessionAccountKit == null) {
            sessionAccountKit = new AccountKitLoginHelper();
        }
        return sessionAccountKit;
    }

    /** Expiry in seconds, as TokenStore keeps it. The API clients are made again with the new ticket. */
    public void saveTokenToPref(String token, long expireTime) {
        serverSession.saveToken(token, expireTime);
        ApiManager.getInstance().resetAll();
    }

    public void saveRefreshTokenToPref(String token, long expireTime) {
        refreshSession.saveToken(token, expireTime);
    }

    public void saveLastLoginToPref(LoginType2 loginType) {
        lastLoginType = loginType;
        PreferenceManager.getDefaultSharedPreferences(SysApplication.instance).edit()
                .putString("Pref_Last_Login_Type", loginType.name()).apply();
    }

    public void loadTokenFromPref() {
        serverSession.loadToken();
        refreshSession.loadToken();
    }

    public void loadLastLoginType() {
        String name = PreferenceManager.getDefaultSharedPreferences(SysApplication.instance)
                .getString("Pref_Last_Login_Type", LoginType2.TYPE_NONE.name());
        lastLoginType = LoginType2.fromName(name);
    }

    public LoginType2 getLastLoginType() {
        return lastLoginType;
    }

    public boolean isDefaultGuestToken() {
        return serverSession.getDefaultToken().equals(serverSession.token);
    }

    /**
     * A refresh token counts while it is not the default one and its expiry (seconds, 0 = none
     * known) has not passed.
     */
    public boolean isRefreshTokenValid() {
        if (refreshSession.getDefaultToken().equals(refreshSession.token)) {
            return false;
        }
        long expireTime = refreshSession.getExpireTime();
        return expireTime == 0 || System.currentTimeMillis() < expireTime * 1000;
    }

    /**
     * Gets a new ticket: from the refresh token while it is valid, else from the sign-in of the
     * last login kind. With neither, the waiting callbacks get the error.
     */
    public void silentLogin() {
        Logger.FOREST.debug("silentLogin - lastLoginType: " + lastLoginType, new Object[0]);
        if (isRefreshTokenValid()) {
            ApiManager.getInstance().refreshAccessToken(refreshSession.token, new TokenRefreshCallback());
            return;
        }
        if (!createServerTokenForLastLogin()) {
            ApiManager.getInstance().onServiceTicketError(null);
        }
    }

    /**
     * The refresh token was refused: it is dropped, and the sign-in of the last login kind is
     * tried instead.
     */
    public void onRefreshFailed() {
        refreshSession.clearToken();
        createServerTokenForLastLogin();
    }

    public boolean createServerTokenForLastLogin() {
        switch (lastLoginType) {
            case TYPE_GOOGLE:
                return getSessionGoogle().createNewServerToken();
            case TYPE_FB:
                return getSessionFacebook().createNewServerToken();
            case TYPE_PHONE:
                return getSessionAccountKit().createServerTokenIfLoggedIn();
            default:
                return false;
        }
    }

    /**
     * Signs out of the last login kind, drops both tokens and the login type, then marks the app
     * logged out. openLogin opens the login page afterwards.
     */
    public void logout(boolean openLogin) {
        Logger.FOREST.debug("logout - lastLoginType: " + lastLoginType, new Object[0]);
        switch (lastLoginType) {
            case TYPE_GOOGLE:
                getSessionGoogle().doLogout();
                break;
            case TYPE_FB:
                getSessionFacebook().doLogout();
                break;
            case TYPE_PHONE:
                getSessionAccountKit().logOut();
                break;
            default:
                break;
        }
        serverSession.clearToken();
        refreshSession.clearToken();
        saveLastLoginToPref(LoginType2.TYPE_NONE);
        completeLogin(false);
        if (openLogin) {
            startLogin(ApiManager.PageType.TYPE_NONE);
        }
    }

    public void logoutUser() {
        logout(false);
    }

    public void completeLogin(boolean loggedIn) {
        SysApplication.getInstance().setLoggedInAndSync(loggedIn);
    }

    /**
     * Opens the login page; pageType tells it where the user came from (EXTRA_ENTRY_TYPE holds
     * its ordinal).
     */
    public void startLogin(ApiManager.PageType pageType) {
        SysApplication app = SysApplication.getInstance();
        Context context = app.getCurrentActivity() != null ? app.getCurrentActivity() : app;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("EXTRA_ENTRY_TYPE", pageType.ordinal());
        if (context == app) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openPage(ApiManager.PageType pageType) {
        autoLoginIfNecessary(pageType);
    }

    public void autoLoginIfNecessary(ApiManager.PageType pageType) {
        if (!SysApplication.isLoggedIn) {
            startLogin(pageType);
        }
    }
}
