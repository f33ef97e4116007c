/*
 * Receives billing manager callbacks for the main screen. Most of them only write a debug log.
 * Loading the current item stores it on the application and then releases the tutorial. Every
 * failure also releases the tutorial, so both the item-loaded path and the error path end the
 * wait.
 */
package app.feed;

import com.android.billingclient.api.Purchase;

import app.account.login.BillingManager;
import model.feed.PurchaseBean;

import java.util.List;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class MainBillingListener implements BillingManager.PurchaseListener {

    public final MainActivity activity;

    public MainBillingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListLoaded(List<PurchaseBean> list) {
        Logger.FOREST.debug("[MainActivity] billingUpdatesListener - onGetListFinished - list: " + list, new Object[0]);
    }

    @Override
    public void onPurchaseCancelled() {
        Logger.FOREST.debug("[MainActivity] billingUpdatesListener - onUserCancel", new Object[0]);
    }

    @Override
    public void onItemLoaded(PurchaseBean item) {
        Logger.FOREST.debug("[MainActivity] billingUpdatesListener - onSubscriptionGetListFinished - sku: " + item.productName, new Object[0]);
        // The item is stored before the tutorial is released.
        SysApplication.instance.setCurrentDalbeViaItem(item);
        MainActivity.releaseTutorial(activity);
    }

    @Override
    public void onItemPurchased(PurchaseBean purchaseBean) {
        Logger.FOREST.debug("[MainActivity] billingUpdatesListener - onCreateBillFinished", new Object[0]);
    }

    @Override
    public void onReady() {
        Logger.FOREST.debug("[MainActivity] billingUpdatesListener - onReadyToVerify", new Object[0]);
    }

    @Override
    public void onPurchaseResult(boolean isTest, Purchase purchase) {
        Logger.FOREST.debug("[MainActivity] billingUpdatesListener - onPurchaseFinished - isTest: " + isTest + ", purchase: " + purchase, new Object[0]);
    }

    @Override
    public void onFailure(BillingManager.ErrorType errorType, String message) {
        // Only these two error types log a warning; the others skip the switch and still reach the
        // release.
        switch (errorType) {
            case FAIL_SUBSCRIPTION_GET_LIST:
                Logger.FOREST.warn("[MainActivity] onError - FAIL_SUBSCRIPTION_GET_LIST", new Object[0]);
                break;
            case FAIL_SUBSCRIPTION_CREATE_BILL:
                Logger.FOREST.warn("[MainActivity] onError - FAIL_SUBSCRIPTION_CREATE_BILL", new Object[0]);
                break;
        }
        // Runs for every error type, outside the switch.
        MainActivity.releaseTutorial(activity);
    }
}
