/*
 * Stand-in for Play Billing's BillingClient (the library is not served by any reachable registry).
 * It is a plain store with no purchases: setup succeeds, no product is known, no purchase is owned
 * and a purchase flow answers BILLING_UNAVAILABLE. A test may put products or purchases into the
 * store through StandInStore; nothing else fills it.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BillingClient {

    /** Response codes of the Play store. */
    public interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** Item types of the Play store. */
    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract int launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract void consumeAsync(String purchaseToken, ConsumeResponseListener listener);

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new StandInClient(listener);
        }
    }

    /** The client the builder hands out; it answers from StandInStore. */
    static final class StandInClient extends BillingClient {
        private final PurchasesUpdatedListener listener;
        private boolean ready;
        private boolean closed;

        StandInClient(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        /**
         * Setup is reported on the calling thread before this returns, and
         * onBillingServiceDisconnected is never called, whereas the real client binds to the Play
         * service and answers later.
         */
        @Override
        public void startConnection(BillingClientStateListener stateListener) {
            if (closed) {
                stateListener.onBillingSetupFinished(BillingResponse.DEVELOPER_ERROR);
                return;
            }
            ready = true;
            stateListener.onBillingSetupFinished(BillingResponse.OK);
        }

        @Override
        public void endConnection() {
            ready = false;
            closed = true;
        }

        @Override
        public int launchBillingFlow(Activity activity, BillingFlowParams params) {
            if (!ready) {
                return failAndReturn(BillingResponse.SERVICE_DISCONNECTED);
            }
            if (params.getSku() == null || params.getSkuType() == null) {
                return failAndReturn(BillingResponse.DEVELOPER_ERROR);
            }
            // No purchase screen opens, unlike the real client: the flow succeeds only for a sku
            // stocked through StandInStore.setFlowPurchase, that purchase serving one flow and
            // becoming owned at once.
            Purchase purchase = StandInStore.takeFlowPurchase(params.getSku());
            if (purchase == null) {
                return failAndReturn(BillingResponse.BILLING_UNAVAILABLE);
            }
            StandInStore.own(params.getSkuType(), purchase);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            listener.onPurchasesUpdated(BillingResponse.OK, purchases);
            return BillingResponse.OK;
        }

        /** A failed flow is reported to the purchases listener as well as returned. */
        private int failAndReturn(int responseCode) {
            listener.onPurchasesUpdated(responseCode, null);
            return responseCode;
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            if (!ready) {
                return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
            }
            return new Purchase.PurchasesResult(BillingResponse.OK, StandInStore.owned(skuType));
        }

        /**
         * Details and consume answers reach the listener synchronously here, not asynchronously as
         * in the real client; only stocked products matching both type and sku are returned.
         */
        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
            if (!ready) {
                detailsListener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null);
                return;
            }
            detailsListener.onSkuDetailsResponse(BillingResponse.OK,
                    StandInStore.details(params.getSkuType(), params.getSkusList()));
        }

        @Override
        public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
            if (!ready) {
                consumeListener.onConsumeResponse(BillingResponse.SERVICE_DISCONNECTED, purchaseToken);
                return;
            }
            boolean consumed = StandInStore.consume(purchaseToken);
            consumeListener.onConsumeResponse(consumed ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED,
                    purchaseToken);
        }
    }
}
