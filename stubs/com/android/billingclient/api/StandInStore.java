/*
 * Part of the Play Billing stand-in: the store's contents. Empty unless a test puts something in:
 * no product details, no owned purchase, and no purchase flow that succeeds.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInStore {

    private static final List<SkuDetails> DETAILS = new ArrayList<>();
    private static final Map<String, List<Purchase>> OWNED = new HashMap<>();
    private static final Map<String, Purchase> FLOW_PURCHASES = new HashMap<>();

    private StandInStore() {
    }

    /** Makes the store know a product (as Play's JSON for it). */
    public static synchronized void addSkuDetails(SkuDetails details) {
        DETAILS.add(details);
    }

    /** Makes the next purchase flow for the purchase's sku succeed with this purchase. */
    public static synchronized void setFlowPurchase(Purchase purchase) {
        FLOW_PURCHASES.put(purchase.getSku(), purchase);
    }

    /** Adds a purchase the user already owns. */
    public static synchronized void own(String skuType, Purchase purchase) {
        List<Purchase> list = OWNED.get(skuType);
        if (list == null) {
            list = new ArrayList<>();
            OWNED.put(skuType, list);
        }
        list.add(purchase);
    }

    /** Empties the store. */
    public static synchronized void clear() {
        DETAILS.clear();
        OWNED.clear();
        FLOW_PURCHASES.clear();
    }

    static synchronized Purchase takeFlowPurchase(String sku) {
        return FLOW_PURCHASES.remove(sku);
    }

    static synchronized List<Purchase> owned(String skuType) {
        List<Purchase> list = OWNED.get(skuType);
        return list == null ? new ArrayList<Purchase>() : new ArrayList<>(list);
    }

    static synchronized List<SkuDetails> details(String skuType, List<String> skus) {
        List<SkuDetails> result = new ArrayList<>();
        for (SkuDetails details : DETAILS) {
            if (details.getType().equals(skuType) && skus != null && skus.contains(details.getSku())) {
                result.add(details);
            }
        }
        return result;
    }

    static synchronized boolean consume(String purchaseToken) {
        for (List<Purchase> list : OWNED.values()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPurchaseToken().equals(purchaseToken)) {
                    list.remove(i);
                    return true;
                }
            }
        }
        return false;
    }
}
