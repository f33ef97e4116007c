/*
 * Handles the server reply to a create-bill request for a subscription, in the same way as
 * CreateBillCallback but without queuing analytics events. A BillingCreateBillResponse stores the
 * bill id, notifies the listener and launches the store flow with the flag false. Other replies
 * and transport errors are reported as FAIL_SUBSCRIPTION_CREATE_BILL.
 */
package app.account.login;

import model.feed.PurchaseBean;

import io.swagger.client.billing.model.BillingApiGatewayResponse;
import io.swagger.client.billing.model.BillingCreateBillResponse;
import io.swagger.client.billing.model.BillingCreateBillResponseData;
import io.swagger.client.billing.model.BillingResponse;

import app.log.Logger;

import api.callback.ApiCallback;

public class SubscriptionCreateBillCallback implements ApiCallback {

    public final BillingManager manager;
    public final PurchaseBean purchase;

    public SubscriptionCreateBillCallback(BillingManager manager, PurchaseBean purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof BillingCreateBillResponse) {
            BillingCreateBillResponse response = (BillingCreateBillResponse) object;
            BillingCreateBillResponseData data = response.getData();
            // Shares manager.billId with the one-time path, so whichever create-bill reply arrives
            // last wins.
            manager.billId = data.getBillId();
            Logger.FOREST.debug("Billing_createBill - activeBillId: " + manager.billId);

            if (manager.listener != null) {
                // The listener hears onItemPurchased before the store flow starts, as on the
                // one-time path.
                manager.listener.onItemPurchased(purchase);
            }

            Runnable runnable = () -> BillingManager.launchPurchase(manager, purchase.productName, false);
            // Launches at once when the billing client is connected; otherwise it reconnects first
            // and runs the launch afterwards.
            if (manager.connected) {
                runnable.run();
            } else {
                manager.startServiceConnection(runnable);
            }

        } else {
            String errorMessage;
            if (object instanceof BillingResponse) {
                BillingResponse response = (BillingResponse) object;
                // The message formats match CreateBillCallback's, so only the error type tells the
                // two paths apart.
                errorMessage = "[" + response.getCode() + ": " + response.getMessage() + "]";
            } else if (object instanceof io.swagger.client.billing.model.BillingApiGatewayResponse) {
                BillingApiGatewayResponse response = (BillingApiGatewayResponse) object;
                errorMessage = "[" + response.getMessage() + "]";
            } else {
                errorMessage = "Billing_createBill fail";
            }
            if (manager.listener != null) {
                manager.listener.onFailure(BillingManager.ErrorType.FAIL_SUBSCRIPTION_CREATE_BILL, errorMessage);
            }
        }
    }

    @Override
    public void onError(Object errorObj) {
        if (manager.listener != null) {
            String errorMessage = manager.buildErrorMessage(errorObj, BillingManager.ErrorType.FAIL_SUBSCRIPTION_CREATE_BILL);
            manager.listener.onFailure(BillingManager.ErrorType.FAIL_SUBSCRIPTION_CREATE_BILL, errorMessage);
        }
    }
}
