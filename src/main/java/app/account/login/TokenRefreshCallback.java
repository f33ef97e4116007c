/*
 * Handles the server's reply to an auth token refresh. On success it stores the access and refresh
 * tokens with their expiry times through LoginManager2 and tells ApiManager the service ticket is
 * ready. On error it reports the error to ApiManager, then lets LoginManager2 react to the failed
 * refresh.
 */
package app.account.login;

import api.callback.ApiCallback;
import api.callback.ApiManager;

import io.swagger.client.member.model.MembershipAccessTokenResponse;
import io.swagger.client.member.model.MembershipCreateAccessTokenResponse;


import org.joda.time.DateTime;

import app.log.Logger;

public final class TokenRefreshCallback implements ApiCallback {

    @Override
    public void onError(Object o) {
        Logger.FOREST.warn("refreshAuthToken - onError - o: " + o, new Object[0]);
        ApiManager.getInstance().onServiceTicketError(o);
        LoginManager2.INSTANCE.onRefreshFailed();
    }

    @Override
    public void onSuccess(Object o) {
        MembershipCreateAccessTokenResponse r = (MembershipCreateAccessTokenResponse) o;
        Logger.FOREST.debug("refreshAuthToken - onSuccess", new Object[0]);
        MembershipAccessTokenResponse data = r.getData();
        String accessToken = data.getAccessToken();
        MembershipAccessTokenResponse data2 = r.getData();
        DateTime accessExpiry = data2.getAccessTokenExpiredAt();
        // The expiry times arrive as DateTime values and are held here in epoch milliseconds.
        long accessTokenExpiresAt = accessExpiry.getMillis();
        MembershipAccessTokenResponse data3 = r.getData();
        String refreshToken = data3.getRefreshToken();
        MembershipAccessTokenResponse data4 = r.getData();
        DateTime refreshExpiry = data4.getRefreshTokenExpiredAt();
        long refreshTokenExpiresAt = refreshExpiry.getMillis();
        LoginManager2 loginManager = LoginManager2.INSTANCE;
        // The preferences take seconds, so integer division drops the remainder; for example,
        // 90500 ms becomes 90.
        loginManager.saveTokenToPref(accessToken, accessTokenExpiresAt / 1000L);
        LoginManager2.INSTANCE.saveRefreshTokenToPref(refreshToken, refreshTokenExpiresAt / 1000L);
        ApiManager.getInstance().onServiceTicketSuccess();
    }
}
