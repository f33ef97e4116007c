/*
 * Forwards each purchase event to the shared IapManager. When the product list loads, it replaces
 * skuList, marks billing ready, and calls purchaseHearts2 again with the stored count and
 * callback, so a purchase requested before the products loaded continues from there. A cancel goes
 * to onCancel2. A completed purchase goes to doPurchaseSuccess and the boost tracker. A failure
 * kind is mapped to an error code for onErrorMessage. The item, load and ready events are only
 * logged.
 */
package app.account.login;

import android.text.TextUtils;

import app.session.EventBuilder;
import app.session.EventRegistry;
import app.tracking.Analytics;

import com.android.billingclient.api.Purchase;

import model.feed.PurchaseBean;

import java.util.List;

import app.log.Logger;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Turns BillingManager purchase events into IapManager state changes and callback results.
 */
public class BillingListener implements BillingManager.PurchaseListener{
    public final IapManager manager;

    public BillingListener(IapManager manager){
        this.manager = manager;
    }

    @Override
    public void onListLoaded(List<PurchaseBean> list) {
        Logger.FOREST.debug("[IAPManager] billingUpdatesListener - onGetListFinished - list: " + list);
        // Clear then addAll, so skuList holds exactly the latest list. If that list is empty, the
        // call below reports a failed list load and destroys the billing client.
        manager.skuList.clear();
        manager.skuList.addAll(list);
        manager.billingReady = true;

        manager.purchaseHearts2(manager.heartCount, manager.callback);
    }

    @Override
    public void onPurchaseCancelled() {
        Logger.FOREST.debug("[IAPManager] billingUpdatesListener - onUserCancel");
        manager.onCancel2();
    }

    @Override
    public void onItemPurchased(PurchaseBean item) {
        Logger.FOREST.debug("[IAPManager] billingUpdatesListener - onCreateBillFinished");
    }

    @Override
    public void onItemLoaded(PurchaseBean item) {
        Logger.FOREST.debug("[IAPManager] billingUpdatesListener - onSubscriptionGetListFinished - sku: " + item.productName);
    }

    @Override
    public void onReady() {
        Logger.FOREST.debug("[IAPManager] billingUpdatesListener - onReadyToVerify");
    }

    @Override
    public void onPurchaseResult(boolean isTest, Purchase info) {
        Logger.FOREST.debug("[IAPManager] billingUpdatesListener - onPurchaseFinished - isTest: " + isTest + ", purchase: " + info);
        // A null purchase gives an empty order id and an empty product id, so the success path
        // still runs.
        EventRegistry.getEvent("RevenueIAP").withParam("orderId", info != null ? info.getOrderId() : "");
        manager.doPurchaseSuccess(isTest, info != null ? info.getSku(): "");
        BoostUtils.trackIapPurchase();
    }

    @Override
    public void onFailure(BillingManager.ErrorType err, String message) {
        // Any ordinal outside 0 to 4 leaves this null, so nothing is reported to the manager.
        String errorCode = null;
        // error codes follow the declaration order of the failure kinds
        switch (err.ordinal()) {
            case 0:
                errorCode = "EX-2001";
                break;
            case 1:
                errorCode = "EX-2002";
                // Only some failure kinds send an IAPFailure event. Every mapped kind still
                // reaches onErrorMessage.
                reportIapFailure(message);
                break;
            case 2:
                errorCode = "EX-2003";
                reportIapFailure(message);
                break;
            case 3:
                errorCode = "EX-2004";
                break;
            case 4:
                errorCode = "EX-2005";
                reportIapFailure(message);
                break;
        }
        if (!TextUtils.isEmpty(errorCode)) {
            manager.onErrorMessage(errorCode, message);
        }
    }

    /**
     * Records the failure message and the milliseconds elapsed since the analytics session began.
     */
    public final void reportIapFailure(String message) {
        EventBuilder event = EventRegistry.getEvent("IAPFailure");
        Analytics analytics = SysApplication.instance.getAmplitude();
        event.withParam("msg", message);
        event.withDuration(System.currentTimeMillis() - Analytics.sessionStartTime);
        analytics.trackEvent("IAPFailure", event);
    }
}
