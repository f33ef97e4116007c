/*
 * Receives BillingManager callbacks for PurchaseFragment and turns them into UI and analytics work
 * on it. Progress is shown when verification is ready and hidden when the list loads, when an item
 * is purchased, or when any error occurs. A loaded product list replaces the fragment's list
 * contents, a purchase result is forwarded for tracking and login, and each failure type is mapped
 * to an EX code for an error dialog.
 */
package app.feed;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import app.tracking.Analytics;
import app.session.EventRegistry;
import app.session.EventBuilder;

import model.feed.PurchaseBean;
import app.account.login.BoostUtils;
import app.account.login.BillingManager;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class PurchaseBillingListener implements BillingManager.PurchaseListener {
    public final PurchaseFragment fragment;

    public PurchaseBillingListener(PurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListLoaded(List<PurchaseBean> purchaseBeans) {
        Logger.FOREST.debug("[PurchaseFragment] billingUpdatesListener - onGetListFinished - list: " + purchaseBeans, new Object[0]);
        PurchaseFragment.dismissProgressFor(fragment);
        // The list is cleared and refilled in place because the adapter holds the same list
        // object; assigning a new list would leave the adapter showing the old rows.
        PurchaseFragment.getProducts(fragment).clear();
        PurchaseFragment.getProducts(fragment).addAll(purchaseBeans);
        PurchaseFragment.getAdapter(fragment).notifyDataSetChanged();
    }

    @Override
    public void onItemLoaded(PurchaseBean bean) {
        Logger.FOREST.debug("[PurchaseFragment] billingUpdatesListener - onSubscriptionGetListFinished - sku: " + bean.productName, new Object[0]);
    }

    @Override
    public void onPurchaseResult(boolean isTest, Purchase purchase) {
        Logger.FOREST.debug("[PurchaseFragment] billingUpdatesListener - onPurchaseFinished - isTest: " + isTest
                + ", purchase: " + purchase, new Object[0]);
        // A null purchase puts an empty string in orderId; the same null is still passed on to
        // forwardPurchase.
        EventRegistry.getEvent("RevenueIAP").withParam("orderId", purchase != null ? purchase.getOrderId() : "");
        PurchaseFragment.forwardPurchase(fragment, isTest, purchase);
        BoostUtils.trackIapPurchase();
    }

    @Override
    public void onReady() {
        Logger.FOREST.debug("[PurchaseFragment] billingUpdatesListener - onReadyToVerify", new Object[0]);
        // showProgress creates no second dialog if one is already open.
        PurchaseFragment.showProgressFor(fragment);
    }

    @Override
    public void onItemPurchased(PurchaseBean bean) {
        Logger.FOREST.debug("[PurchaseFragment] billingUpdatesListener - onCreateBillFinished", new Object[0]);
        PurchaseFragment.dismissProgressFor(fragment);
    }

    @Override
    public void onPurchaseCancelled() {
        // Only logs; purchasing flags set by onItemClick are cleared in the fragment's onResume.
        Logger.FOREST.debug("[PurchaseFragment] billingUpdatesListener - onUserCancel", new Object[0]);
    }

    @Override
    public void onFailure(BillingManager.ErrorType errorType, String errorMsg) {
        // The code stays null if no case matches. It also stays null on FAIL_GET_LIST when the
        // network check returns false. A null code means no error dialog.
        String errorCode = null;
        // Dismissed for every error type, including FAIL_PURCHASE.
        PurchaseFragment.dismissProgressFor(fragment);
        // FAIL_SETUP and FAIL_PURCHASE get a code without an IAPFailure event; the other three
        // also report one, so FAIL_VERIFY_BILL, for example, logs IAPFailure and then yields
        // EX-2005.
        switch (errorType) {
            case FAIL_SETUP:
                errorCode = "EX-2001";
                break;
            case FAIL_CREATE_BILL:
                reportFailure(errorMsg);
                errorCode = "EX-2003";
                break;
            case FAIL_PURCHASE:
                errorCode = "EX-2004";
                break;
            case FAIL_VERIFY_BILL:
                reportFailure(errorMsg);
                errorCode = "EX-2005";
                break;
            case FAIL_GET_LIST:
                reportFailure(errorMsg);
                if (SysApplication.instance.checkNetworkAndToast(true)) {
                    errorCode = "EX-2002";
                }
                break;
        }
        // showError also needs a non-empty errorMsg, so a code with an empty message still shows
        // nothing.
        if (!TextUtils.isEmpty(errorCode)) {
            PurchaseFragment.showError(fragment, errorCode, errorMsg);
        }
    }

    /**
     * Logs IAPFailure with the message and the current time minus Analytics.purchaseStartTime in milliseconds.
     */
    public final void reportFailure(String errorMsg) {
        EventBuilder event = EventRegistry.getEvent("IAPFailure");
        Analytics analytics = SysApplication.instance.getAmplitude();
        event.withParam("msg", errorMsg);
        event.withDuration(System.currentTimeMillis() - Analytics.purchaseStartTime);
        analytics.track("IAPFailure", event);
    }
}
