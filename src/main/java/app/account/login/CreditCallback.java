/*
 * Turns a credit API response into a ResultCallback outcome. A BillingGetUserCreditResponse stores
 * its credit as the album manager's heart count and reports success. An error, or data of any
 * other type, reports failure. When no callback was given, only the heart update happens.
 */
package app.account.login;

import app.callback2.ResultCallback;

import app.log.Logger;

import io.swagger.client.billing.model.BillingGetUserCreditResponse;

import api.callback.ApiCallback;

import mobi.quarador.music.standard.application.SysApplication;

public final class CreditCallback implements ApiCallback {
    public final ResultCallback callback;

    public CreditCallback(ResultCallback callback){
        this.callback = callback;
    }

    @Override
    public void onError(Object error) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof BillingGetUserCreditResponse){
            BillingGetUserCreditResponse credit = (BillingGetUserCreditResponse)data;
            Long userCredit = credit.getData().getUserCredit();
            Logger.FOREST.debug("getCredit: " + userCredit);
            // The Long credit is converted to double before it is stored as hearts.
            SysApplication.instance.getAlbumManager().setHearts(userCredit.doubleValue());

            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
