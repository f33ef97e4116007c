/*
 * Receives billing events for SubscribeActivity and turns them into UI changes through the
 * activity's static helpers. Loading the subscription item stores it app-wide, refreshes the shown
 * price and replays a subscribe tap if the activity was waiting for that price. A purchase result
 * hands off to doPurchaseSuccessOf. Failures first close the connecting dialog and then, by type,
 * show an error dialog and record a tracking label. The list, purchase-created and ready events
 * are only logged.
 */
package app.subscribe;

import app.account.login.BillingManager;
import model.feed.PurchaseBean;

import com.android.billingclient.api.Purchase;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;

import app.log.Logger;

import java.util.List;

public class SubscribeBillingListener implements BillingManager.PurchaseListener {

    public final SubscribeActivity activity;

    public SubscribeBillingListener(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListLoaded(List<PurchaseBean> fanFeeds) {
        Logger.FOREST.debug("[SubscribeActivity] billingUpdatesListener - onGetListFinished - list: " + fanFeeds, new Object[0]);
    }

    @Override
    public void onPurchaseCancelled() {
        Logger.FOREST.debug("[SubscribeActivity] billingUpdatesListener - onUserCancel", new Object[0]);
        SubscribeActivity.onPurchaseCancelledOf(activity);
    }

    @Override
    public void onItemLoaded(PurchaseBean dalbeVia) {
        Logger.FOREST.debug("[SubscribeActivity] billingUpdatesListener - onSubscriptionGetListFinished - sku: "
                + dalbeVia.productName, new Object[0]);

        SysApplication.instance.setCurrentDalbeViaItem(dalbeVia);
        SubscribeActivity.refreshPriceOf(activity);

        // When the activity is flagged as waiting for the price, the connecting dialog is closed
        // and the subscribe view's click is replayed with performClick. The flag is then reset so
        // that a later item load does not replay the tap again.
        if (SubscribeActivity.isWaitingForPriceOf(activity)) {
            SubscribeActivity.dismissConnectingDialogOf(activity);
            activity.tvSubscribe.performClick();
            SubscribeActivity.setWaitingForPriceOf(activity, false);
        }
    }

    @Override
    public void onItemPurchased(PurchaseBean purchaseBean) {
        Logger.FOREST.debug("[SubscribeActivity] billingUpdatesListener - onCreateBillFinished", new Object[0]);
    }

    @Override
    public void onReady() {
        Logger.FOREST.debug("[SubscribeActivity] billingUpdatesListener - onReadyToVerify", new Object[0]);
    }

    @Override
    public void onPurchaseResult(boolean isTest, Purchase purchase) {
        // isTest and the purchase appear only in the log; test and real purchases take the same
        // success path.
        Logger.FOREST.debug("[SubscribeActivity] billingUpdatesListener - onPurchaseFinished - isTest: " + isTest + ", purchase: " + purchase, new Object[0]);
        // A verified purchase ends the flow: the activity records the subscription.
        SubscribeActivity.doPurchaseSuccessOf(activity);
    }

    @Override
    public void onFailure(BillingManager.ErrorType errorType, String errorInfo) {
        // The dialog is dismissed before the switch, so every error type closes it, including any
        // type with no case here.
        SubscribeActivity.dismissConnectingDialogOf(activity);
        switch (errorType) {
            // Store-side purchase failures are tracked as "storefail", while verification and
            // create-bill failures share "backendfail". A list-load failure shows no dialog and
            // only goes to trackSubscribeErrorOf.
            case FAIL_PURCHASE:
                Logger.FOREST.warn("[SubscribeActivity] onError - FAIL_PURCHASE", new Object[0]);
                SubscribeActivity.showErrorDialog(activity, errorInfo);
                SubscribeActivity.trackSubscribeTapOf(activity, "storefail", errorInfo);
                break;
            case FAIL_VERIFY_BILL:
                Logger.FOREST.warn("[SubscribeActivity] onError - FAIL_VERIFY_BILL", new Object[0]);
                SubscribeActivity.showErrorDialog(activity, errorInfo);
                SubscribeActivity.trackSubscribeTapOf(activity, "backendfail", errorInfo);
                break;
            case FAIL_SUBSCRIPTION_CREATE_BILL:
                Logger.FOREST.warn("[SubscribeActivity] onError - FAIL_SUBSCRIPTION_CREATE_BILL", new Object[0]);
                SubscribeActivity.showErrorDialog(activity, errorInfo);
                SubscribeActivity.trackSubscribeTapOf(activity, "backendfail", errorInfo);
                break;
            case FAIL_SUBSCRIPTION_GET_LIST:
                Logger.FOREST.warn("[SubscribeActivity] onError - FAIL_SUBSCRIPTION_GET_LIST", new Object[0]);
                SubscribeActivity.trackSubscribeErrorOf(activity, errorInfo);
                break;
        }
    }
}
