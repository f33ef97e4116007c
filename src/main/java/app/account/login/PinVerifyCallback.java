package app.account.login;

import api.callback.ApiCallback;

import app.log.Logger;

/**
 * On success the SMS login is recorded first, then the auth token is created with the same number
 * and PIN. Errors go straight to the wrapped callback.
 */
public final class PinVerifyCallback implements ApiCallback {

    public final PhoneLoginFlow owner;
    public final String phoneNumber;
    public final String pinCode;
    public final ApiCallback callback;

    public PinVerifyCallback(PhoneLoginFlow phoneLoginFlow, String phoneNumber, String pinCode, ApiCallback apiCallback) {
        owner = phoneLoginFlow;
        this.phoneNumber = phoneNumber;
        this.pinCode = pinCode;
        callback = apiCallback;
    }

    @Override
    public void onSuccess(Object o) {
        Logger.FOREST.debug("verifyPhonePinCode - onSuccess", new Object[0]);
        // The login bookkeeping runs before the second verify request is sent.
        owner.onLoginSuccess2();
        owner.createAuthTokenWithNumber(phoneNumber, pinCode, new SuccessCallbackLambda(this, o));
    }

    @Override
    public void onError(Object o) {
        callback.onError(o);
    }

}
