package app.account.login;

import g.c.b.h_2;

import io.swagger.client.member.model.MembershipCreateAccessTokenResponse;

import api.callback.ApiCallback;

import app.log.b_2;

/**
 * Reply to a third-party login. On success the tokens are stored and the profile synced, with the
 * sync result ignored. On error a login failure is reported.
 */
public final class CreateAuthTokenCallback implements ApiCallback {

    public final LoginSession owner;

    public CreateAuthTokenCallback(LoginSession owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Object o) {
        // A null reply never reaches the owner; this branch throws.
        if (o == null) {
            h_2.a("o");
            throw null;
        }
        b_2.d_4.e("createAuthToken - onError - o: " + o, new Object[0]);

        owner.onLoginError(o);
    }

    @Override
    public void onSuccess(Object o) {
        if (o == null) {
            h_2.a("o");
            throw null;
        }
        MembershipCreateAccessTokenResponse r = (MembershipCreateAccessTokenResponse) o;
        b_2.d_4.a("createAuthToken - onSuccess", new Object[0]);

        owner.saveAccessToken(r);
        owner.syncUserProfile(DiscardBooleanLambda.INSTANCE);
    }

}
