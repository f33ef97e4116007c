/*
 * Buys the smallest heart pack that covers the gap between a requested heart count and the current
 * balance. purchaseHearts2 is entered twice. The first call creates the BillingManager, starts
 * loading products and returns. BillingListener.onListLoaded then fills skuList, sets billingReady
 * and calls purchaseHearts2 again. After a purchase, doPurchaseSuccess tracks analytics and
 * refreshes credit through AccountHelper.login. PurchaseCallback then reports the result to the
 * stored callback, which each purchaseHearts2 call replaces.
 */
package app.account.login;

import android.app.Activity;
import android.util.LongSparseArray;

import app.log.Logger;
import app.session.EventBuilder;
import app.tracking.Analytics;
import app.tracking.AnalyticsManager;

import i.a.a.f.t.scroll.ResultCallback;
import i.a.a.f.t.scroll.ResultType;

import model.feed.PurchaseBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

public class IapManager {
    public static IapManager instance;
    public BillingManager billingClient;

    public ResultCallback callback;
    public int heartCount;

    public List<PurchaseBean> skuList = new ArrayList<>();
    public boolean billingReady;
    public BillingManager.PurchaseListener billingListener;
    {
        // The listener is built for each instance and bound to it, so billing events update this
        // manager's fields.
        billingListener = new BillingListener(this);
    }

    public static IapManager getInstance2() {
        Logger.FOREST.debug("getInstance()");

        if(instance == null) {
            instance = new IapManager();
        }
        return instance;
    }

    public final void onCancel2(){
        Logger.FOREST.debug("onCancel()");
        if (callback != null) {
            callback.onResult(ResultType.onCancel, null);
        }
    }

    public final void doPurchaseSuccess(boolean isTest, String productId){
        Logger.FOREST.debug("doPurchaseSuccess");

        Analytics analytics = SysApplication.instance.getAmplitude();
        EventBuilder event = new EventBuilder();
        event.withParam("product_id", productId);
        event.withDuration(System.currentTimeMillis() - Analytics.sessionStartTime);
        analytics.trackEvent("IAPSuccess", event);

        AnalyticsManager.instance.setUseTestInstance(isTest);
        AccountHelper.login(new PurchaseCallback(this));
    }

    public void purchaseHearts2(int count, ResultCallback resultCallback) {
        Logger.FOREST.debug("purchaseHearts()");

        // prepare
        heartCount = count;
        // Stored so the reentry from onListLoaded and the later success, cancel and error paths
        // reach the same caller.
        callback = resultCallback;
        if (billingClient == null) {
            Activity activity = SysApplication.instance.getCurrentActivity();
            Logger.FOREST.debug("purchaseHearts - topActivity: " + activity);
            billingClient = new BillingManager(activity, billingListener);
            billingClient.loadProducts(true);
            return;
        } else if (skuList.size() == 0) {
            if (billingReady) {
                billingListener.onFailure(BillingManager.ErrorType.FAIL_GET_LIST, "size is zero");
                billingClient.destroy();
                billingReady = false;
            }
            return;
        }

        // check required purchase
        double credit = Double.parseDouble(SysApplication.instance.getAlbumManager().getHeartsText());
        double required = (double) count - credit;
        // Example: a request for 50 with a balance of 60 gives -10, so the caller gets onCancel
        // and nothing is bought.
        if (required <= 0) {
            onCancel2();
            return;
        }

        // find the smallest pack that covers the required amount
        int size = skuList.size();
        int[] costs = new int[size];
        // Maps each heart amount to its index in skuList. For packs with equal amounts, the last
        // one wins.
        LongSparseArray<Integer> costIndex = new LongSparseArray<>();
        for (int i = 0; i < size; ++i) {
            int value = skuList.get(i).hearts;
            costs[i] = value;
            costIndex.put(value, i);
        }
        Arrays.sort(costs);

        // Example: packs of 100, 20 and 50, with 30 required. Sorted they are 20, 50, 100, so cost
        // is 50.
        int cost = 0;
        for (int value : costs) {
            if (value >= required) {
                cost = value;
                break;
            }
        }

        // purchase it
        if (cost > 0) {
            int index = costIndex.get(cost);
            billingClient.purchaseItem(skuList.get(index));
        } else {
            // purchase maximum
            int index = costIndex.get(costs[size - 1]);
            billingClient.purchaseItem(skuList.get(index));
        }
    }

    /**
     * The code and message are only logged. The callback gets onFail with no details, and an
     * exception thrown inside it is caught and logged.
     */
    public final void onErrorMessage(String code, String message) {
        try {
            final String errorMsg = code + ": " + message;
            Logger.FOREST.error("onErrorMessage - errorMsg: " + errorMsg);
            if (callback != null) {
                callback.onResult(ResultType.onFail, null);
            }
        } catch (Exception ex) {
            Logger.FOREST.logError(ex, "onErrorMessage: ");
        }
    }

}
