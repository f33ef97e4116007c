/*
 * Handles the reply to an SMS login for a LoginSession and reports the outcome to a
 * caller-supplied boolean callback. An error is logged, reported as a login failure and then
 * passed on as false. A success stores the tokens and passes true.
 */
package app.account.login;

import kotlin.jvm.functions.Function1;

import io.swagger.client.member.model.MembershipCreateAccessTokenResponse;

import api.callback.ApiCallback;

public final class CreateAuthTokenWithNumberCallback implements ApiCallback {

    public final LoginSession owner;
    public final Function1 resultCallback;

    public CreateAuthTokenWithNumberCallback(LoginSession owner, Function1 resultCallback) {
        this.owner = owner;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onError(Object o) {
        if (o == null) {
            throw null;
        }
        app.log.Logger.FOREST.warn("createAuthTokenWithNumber - onError - o: " + o, new Object[0]);

        owner.onLoginError(o);
        resultCallback.invoke(false);
    }

    @Override
    public void onSuccess(Object o) {
        if (o == null) {
            throw null;
        }
        MembershipCreateAccessTokenResponse r = (MembershipCreateAccessTokenResponse) o;
        app.log.Logger.FOREST.debug("createAuthTokenWithNumber - onSuccess", new Object[0]);

        owner.saveAccessToken(r);
        // Unlike CreateAuthTokenCallback, no profile sync is started here.
        resultCallback.invoke(true);
    }

}
