/*
 * Handles the server's verdict on a Play purchase for a BillingManager. On every outcome the
 * purchase token is consumed and billId is reset to 0 first. A BillingVerifyBillResponse then
 * passes its testing flag and the purchase to the listener's onPurchaseResult. Any other reply, or
 * an error, goes to onFailure as FAIL_VERIFY_BILL.
 */
package app.account.login;

import com.android.billingclient.api.Purchase;

import io.swagger.client.billing.model.BillingApiGatewayResponse;
import io.swagger.client.billing.model.BillingResponse;
import io.swagger.client.billing.model.BillingVerifyBillResponse;
import io.swagger.client.billing.model.BillingVerifyBillResponseData;

import api.callback.ApiCallback;

import app.log.Logger;

public class VerifyBillCallback implements ApiCallback {

    public final BillingManager loginManager;
    public final String token;
    /**
     * The purchase being verified, handed back to the listener on success.
     */
    public final Purchase callback;

    public VerifyBillCallback(BillingManager loginManager, String token, Purchase callback) {
        this.loginManager = loginManager;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void onError(Object o) {
        loginManager.consumeProduct(token);

        loginManager.billId = 0;
        if (loginManager.listener == null) return;

        String errorMsg = loginManager.buildErrorMessage(o, BillingManager.ErrorType.FAIL_VERIFY_BILL);
        loginManager.listener.onFailure(BillingManager.ErrorType.FAIL_VERIFY_BILL, errorMsg);
    }

    @Override
    public void onSuccess(Object o) {
        loginManager.consumeProduct(token);

        loginManager.billId = 0;

        // Stays null on the success path and is set only for replies that are not a
        // BillingVerifyBillResponse.
        String errorMsg = null;
        if (o instanceof BillingVerifyBillResponse) {
            BillingVerifyBillResponse r = (BillingVerifyBillResponse) o;
            BillingVerifyBillResponseData data = r.getData();

            if (loginManager.listener != null) {
                loginManager.listener.onPurchaseResult(data.getTesting(), callback);
            }
        } else {
            if (o instanceof BillingResponse) {
                BillingResponse r = (BillingResponse) o;
                errorMsg = "[" + r.getCode() + ": " + r.getMessage() + "]";
            } else if (o instanceof BillingApiGatewayResponse) {
                BillingApiGatewayResponse r = (BillingApiGatewayResponse) o;
                errorMsg = "[" + r.getMessage() + "]";
            } else {
                // A BillingApiGatewayResponse gives only its message, such as "[timeout]"; any
                // other reply type gets this fixed text.
                errorMsg = "Billing_verifyBillById fail";
            }
            if (loginManager.listener != null) {
                loginManager.listener.onFailure(BillingManager.ErrorType.FAIL_VERIFY_BILL, errorMsg);
            }

            // Logged after the listener call, whether or not a listener is set.
            Logger.FOREST.warn("Billing_verifyBillById - o: " + o, new Object[0]);
        }
    }
}
