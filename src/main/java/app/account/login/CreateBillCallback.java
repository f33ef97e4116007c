/*
 * Handles the server reply to a create-bill request for a one-time purchase. A
 * BillingCreateBillResponse stores the bill id on the manager, queues IAP and RevenueIAP events in
 * EventRegistry and notifies the listener. It then launches the store purchase flow, connecting
 * first if needed. Any other reply, or a transport error, becomes a FAIL_CREATE_BILL failure whose
 * message depends on the reply type.
 */
package app.account.login;

import app.session.EventRegistry;
import app.session.EventBuilder;

import model.feed.PurchaseBean;

import io.swagger.client.billing.model.BillingApiGatewayResponse;
import io.swagger.client.billing.model.BillingCreateBillResponse;
import io.swagger.client.billing.model.BillingCreateBillResponseData;
import io.swagger.client.billing.model.BillingResponse;

import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

import api.callback.ApiCallback;

public class CreateBillCallback implements ApiCallback {

    public final BillingManager manager;
    public final PurchaseBean purchase;

    public CreateBillCallback(BillingManager manager, PurchaseBean purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof BillingCreateBillResponse) {
            BillingCreateBillResponse response = (BillingCreateBillResponse) object;
            BillingCreateBillResponseData data = response.getData();
            // Overwrites any earlier bill id on the manager, so only the most recent create-bill
            // reply is kept.
            manager.billId = data.getBillId();
            Logger.FOREST.debug("Billing_createBill - activeBillId: " + manager.billId);

            if (manager.listener != null) {
                // Events are recorded only when a listener is set. They go into the shared
                // EventRegistry map under fixed keys, so a later purchase replaces these entries
                // rather than adding to them.
                Map<String, EventBuilder> map = EventRegistry.events;
                EventBuilder eventBuilder = new EventBuilder();
                // priceUSD must parse as a number; a NumberFormatException here would stop the
                // method before onItemPurchased and the purchase launch.
                eventBuilder.withParam("IAPValue", Double.parseDouble(purchase.priceUSD));
                eventBuilder.withParam("Gmail account", AccountHelper.instance.getUserAccount());
                eventBuilder.withParam("AddingHearts", purchase.hearts);
                eventBuilder.withParam("User_Type", SysApplication.instance.isSuperFan() ? "Superfan" : "Non_Superfan");
                map.put("IAP", eventBuilder);
                Map<String, EventBuilder> map2 = EventRegistry.events;
                EventBuilder eventBuilder2 = new EventBuilder();
                eventBuilder2.withParam("price", purchase.priceUSD);
                eventBuilder2.withParam("productId", purchase.productName);
                map2.put("RevenueIAP", eventBuilder2);

                // This fires before the store flow runs, so it marks that the bill was created,
                // not that payment finished.
                manager.listener.onItemPurchased(purchase);
            }

            // The true flag sets this one-time purchase apart from the subscription path, which
            // passes false.
            Runnable runnable = () -> BillingManager.launchPurchase(manager, purchase.productName, true);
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
                // Messages are "[code: message]" for BillingResponse, "[message]" for gateway
                // replies, and otherwise fixed text; for example, code 5 with message x gives "[5:
                // x]".
                errorMessage = "[" + response.getCode() + ": " + response.getMessage() + "]";
            } else if (object instanceof io.swagger.client.billing.model.BillingApiGatewayResponse) {
                BillingApiGatewayResponse response = (BillingApiGatewayResponse) object;
                errorMessage = "[" + response.getMessage() + "]";
            } else {
                errorMessage = "Billing_createBill fail";
            }
            if (manager.listener != null) {
                manager.listener.onFailure(BillingManager.ErrorType.FAIL_CREATE_BILL, errorMessage);
            }
        }
    }

    @Override
    public void onError(Object errorObj) {
        if (manager.listener != null) {
            String errorMessage = manager.buildErrorMessage(errorObj, BillingManager.ErrorType.FAIL_CREATE_BILL);
            manager.listener.onFailure(BillingManager.ErrorType.FAIL_CREATE_BILL, errorMessage);
        }
    }
}
