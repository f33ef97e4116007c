/*
 * Handles the reply to a third-party token request for a LoginSession. An error is logged and
 * reported as a login failure. A success stores the returned tokens and then syncs the user
 * profile, ignoring the sync's boolean outcome.
 */
package app.account.login;


import io.swagger.client.member.model.MembershipCreateAccessTokenResponse;

import api.callback.ApiCallback;

import app.log.Logger;

public final class CreateAuthTokenCallback implements ApiCallback {

    public final LoginSession owner;

    public CreateAuthTokenCallback(LoginSession owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Object o) {
        if (o == null) {
            throw null;
        }
        Logger.FOREST.warn("createAuthToken - onError - o: " + o, new Object[0]);

        owner.onLoginError(o);
    }

    @Override
    public void onSuccess(Object o) {
        if (o == null) {
            throw null;
        }
        MembershipCreateAccessTokenResponse r = (MembershipCreateAccessTokenResponse) o;
        Logger.FOREST.debug("createAuthToken - onSuccess", new Object[0]);

        owner.saveAccessToken(r);
        // The profile sync finishes the login, and DiscardBooleanLambda drops its true or false
        // result.
        owner.syncUserProfile(DiscardBooleanLambda.INSTANCE);
    }

}
