/*
 * Loads the products a user can buy from a billing backend, matches them against Google Play SKU
 * details to get local prices, and runs purchases against both systems. A purchase first creates a
 * backend bill; the Play flow is started separately by launchPurchase, and each Play purchase that
 * reaches onPurchasesUpdated is verified against the bill id held in billId. Play access goes
 * through runWhenConnected and startServiceConnection, which connect lazily and record the setup
 * result in the connected flag. The products list, billId and purchaseType are shared between the
 * request methods and the asynchronous callbacks, and outcomes are reported to the
 * PurchaseListener. Filtered product lists are cached in SysApplication, so later loads can skip
 * both the backend and Play.
 */
package app.account.login;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import app.session.EventBuilder;
import app.session.EventRegistry;
import app.tracking.Analytics;

import api.callback.ApiCallback;
import api.callback.ApiManager;

import model.feed.PurchaseBean;

import io.swagger.client.ApiException;
import io.swagger.client.billing.model.BillingBillVerificationRequest;
import io.swagger.client.billing.model.BillingCreateBillPaymentMethod;
import io.swagger.client.billing.model.BillingCreateBillProduct;
import io.swagger.client.billing.model.BillingCreateBillRequest;
import io.swagger.client.billing.model.BillingPaymentMethod;
import io.swagger.client.billing.model.BillingPaymentMethodType;
import io.swagger.client.billing.model.BillingProductDetail;
import io.swagger.client.billing.model.BillingProductPrice;
import io.swagger.client.billing.model.BillingRestoreBill;
import io.swagger.client.billing.model.BillingRestoreBillsRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection to
 * it through BillingClient and caches temporary states/data if needed.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Passed to PurchaseListener.onFailure. In this class FAIL_GET_LIST comes from filterIapList,
     * FAIL_SUBSCRIPTION_GET_LIST from onSkuDetailsResponse and FAIL_PURCHASE from onPurchasesUpdated().
     */
    public enum ErrorType {
        FAIL_SETUP,
        FAIL_GET_LIST,
        FAIL_CREATE_BILL,
        FAIL_PURCHASE,
        FAIL_VERIFY_BILL,
        FAIL_SUBSCRIPTION_GET_LIST,
        FAIL_SUBSCRIPTION_CREATE_BILL;
    }

    /**
     * Receives the outcomes of this manager. Each call site checks listener for null first, so
     * with a null listener results are silently dropped. onReady is called once per purchase in
     * onPurchasesUpdated, before that purchase's verification request is sent.
     */
    public interface PurchaseListener {
        void onReady();
        void onItemLoaded(PurchaseBean bean);
        void onFailure(ErrorType type, String message);
        void onListLoaded(List<PurchaseBean> products);
        void onPurchaseResult(boolean success, Purchase purchase);
        void onPurchaseCancelled();
        void onItemPurchased(PurchaseBean bean);
    }

    // A reference to BillingClient
    public BillingClient billingClient;

    // True if billing setup was successful
    public boolean connected;

    // A reference to billing flow listener
    public PurchaseListener listener;

    /**
     * Working list built by composeIapList and pruned by filterIapList, which then passes it to
     * setDalbeViaList. loadProducts(true) replaces it with the application-level list. loadIapList
     * calls size() on it, so it must be non-null before that runs; loadProducts(true) ensures this
     * by substituting an empty list.
     */
    public List<PurchaseBean> products;  // dalbeViaList

    // Reference to Activity
    public Activity activity;

    public PurchaseBean pendingItem;

    /**
     * Read by onPurchasesUpdated() as the bill id to verify every Play purchase against.
     */
    public long billId;

    /**
     * Holds "iap" or "subscription", set by purchaseItem or purchaseSubscription and used as the
     * revenue type of StoreSuccess and StoreFailure. It stays null if a Play update arrives before
     * either method has run.
     */
    public String purchaseType;

    /**
     * The listener is assigned before the null check, but the billing client is built only after
     * it, so a null activity throws before any client exists.
     */
    public BillingManager(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        this.listener = listener;
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // The client is created with this manager as its purchases-updated listener, so Play
        // purchase updates arrive in onPurchasesUpdated().
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
    }

    // Used by the connection callback to record the setup result
    public static boolean setConnected(BillingManager manager, boolean connected) {
        // Returns the value it stored, so a caller can record the setup result and test it in one
        // expression.
        manager.connected = connected;
        return connected;
    }

    // Start a connection to Google Play
    public final void startServiceConnection(final Runnable executeOnSuccess) {
        // Works on a local copy, so the null check and the later calls act on the same reference
        // even if destroy() clears the field in between.
        BillingClient client = billingClient;
        if (client == null) {
            app.log.Logger.FOREST.warn("startServiceConnection ==> billingClient is null", new Object[0]);
            return;
        }

        // One callback object serves both branches, so executeOnSuccess is always handed to the
        // setup listener and never run directly here.
        BillingSetupListener callback = new BillingSetupListener(this, executeOnSuccess);
        if (client.isReady()) {
            app.log.Logger.FOREST.debug("BillingClient: Service connection is valid. No need to re-initialize.", new Object[0]);
            // When the client is already ready, the listener's success path is driven
            // synchronously on this thread with OK instead of reconnecting.
            callback.onBillingSetupFinished(BillingClient.BillingResponse.OK);
        } else {
            app.log.Logger.FOREST.debug("BillingClient: Starting in-app billing setup.", new Object[0]);
            client.startConnection(callback);
        }
    }

    /* Access billingClient only if it's correctly initialized */
    public final void runWhenConnected(Runnable runnable) {
        // connected reflects the last setup result. When it is false, the runnable goes to
        // startServiceConnection, which drops it without running it if billingClient is null.
        if (connected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);  // a re-initialization process
        }
    }

    /**
     * With fromCache true, the cached list is reported at once; if the cache is empty, owned
     * in-app purchases are consumed first and the list is then loaded. With fromCache false,
     * credit and subscription products are fetched from the backend.
     */
    public void loadProducts(boolean fromCache) {
        if (fromCache) {
            products = SysApplication.instance.getDalbeViaList();
            if (products == null) {
                // Substituting an empty list means the size() check below, and loadIapList later,
                // never see null.
                products = new ArrayList<>();
            }
            if (products.size() > 0 ) {
                if (listener != null) {
                    listener.onListLoaded(products);
                }
            } else {
                // An empty cache starts at queryPurchases, which reaches loadIapList only after
                // the owned purchases are dealt with.
                startServiceConnection(this::queryPurchases);
            }
        } else {
            // When a current item is already set, this call does nothing and no listener callback
            // fires.
            if (SysApplication.instance.getCurrentDalbeViaItem() == null) {
                startServiceConnection(this::queryProductDetails);
            }
        }
    }

    /* Builds a readable message from an API error, including the server's code and message. */
    public final String buildErrorMessage(Object error, ErrorType type) {
        StringBuilder builder = new StringBuilder("Error: ");
        if (error instanceof ApiException) {
            ApiException exception = (ApiException) error;
            builder.append(exception.getCode());
            String responseBody = exception.getResponseBody();
            if (responseBody != null) {
                try {
                    JSONObject object = new JSONObject(responseBody);
                    int code = object.optInt("code");
                    String message = object.optString("message");
                    builder.append(" - ");
                    builder.append(code);
                    builder.append("\n");
                    builder.append(message);
                    builder.append("\n");
                    builder.append(type);
                } catch (JSONException e) {
                    // Parsing fails before anything is appended after the status code, so the
                    // result is only "Error: 400" in the example above.
                    return builder.toString();
                }
            }
        }
        return builder.toString();
    }

    /* Query Google Play Billing for existing in-app purchases and consume them
     * before loading the product list. */
    public final void queryPurchases() {
        // We will execute the Runnable immediately if the client is already connected
        runWhenConnected(() -> {
            if (billingClient == null) {
                app.log.Logger.FOREST.warn("queryPurchases ==> billingClient is null", new Object[0]);
                return;
            }
            // This query returns synchronously with the purchases Play reports as owned, together
            // with a response code.
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
            if (billingClient != null && purchasesResult.getResponseCode() == 0) {
                final List<Purchase> result = purchasesResult.getPurchasesList();
                // Each owned purchase is consumed, and every consume callback then starts
                // loadIapList. With two purchases loadIapList can run twice; the second run
                // returns early only if products has been filled by then.
                if (result.size() > 0) {
                    for (Purchase p : result) {
                        app.log.Logger.FOREST.debug("onQueryPurchasesFinished - consume: " + p.getSku(), new Object[0]);
                        runWhenConnected(() -> {
                            // The consume result is ignored, so list loading goes on even when
                            // consumption fails.
                            billingClient.consumeAsync(p.getPurchaseToken(), (responseCode, purchaseToken) ->
                                    runWhenConnected(this::loadIapList)
                            );
                        });
                    }
                } else {
                    // Nothing is owned, so the product list is loaded straight away.
                    runWhenConnected(this::loadIapList);
                }
            } else {
                // On a bad response code nothing else happens: no listener callback fires and the
                // list is not loaded.
                app.log.Logger.FOREST.warn("Billing client was null or result code ("
                        + purchasesResult.getResponseCode() + ") was bad - quitting", new Object[0]);
            }
        });
    }

    /* Fetch the credit and subscription products from the billing API. */
    public final void queryProductDetails() {
        // The two lists are passed to getProducts as category and purchase-type filters. They
        // request credit and subscription products together, and ProductListCallback handles the
        // reply.
        final List<String> categoryList = new ArrayList<>();
        categoryList.add(BillingProductDetail.ProductTypeEnum.CREDIT.value);
        categoryList.add(BillingProductDetail.ProductTypeEnum.SUBSCRIPTION.value);

        final List<String> productTypeList = new ArrayList<>();
        productTypeList.add(BillingProductDetail.PurchaseTypeEnum.CONSUMABLE.value);
        productTypeList.add(BillingProductDetail.PurchaseTypeEnum.RENEWABLE_SUBSCRIPTION.value);

        // We will execute the Runnable immediately if the client is already connected
        runWhenConnected(() -> {
            // This backend call is gated on the Play connection, so it waits for Play setup even
            // though it does not use billingClient.
            ApiManager.getInstance().getBillingClient().getProducts(categoryList, productTypeList,
                    new ProductListCallback(BillingManager.this));
        });
    }

    /**
     * Returns at once when products is already non-empty, so a filtered list is not rebuilt.
     * Otherwise it uses the stored backend products, or it asks the backend for credit products
     * only.
     */
    public final void loadIapList() {
        if (products.size() > 0) {
            return;
        }
        app.log.Logger.FOREST.debug("getUnionIapList", new Object[0]);
        // See if we can get the credit list from storage.
        List<BillingProductDetail> creditList = SysApplication.instance.getBillingProducts();
        // Composing must come before filtering, because filterIapList reads the products that
        // composeIapList has just filled.
        if (creditList != null && creditList.size() > 0) {
            app.log.Logger.FOREST.debug("getCreditList - size: " + creditList.size(), new Object[0]);
            composeIapList(creditList);
            filterIapList();
        } else {
            List<String> categoryList = new ArrayList<>();
            categoryList.add(BillingProductDetail.ProductTypeEnum.CREDIT.value);

            List<String> productTypeList = new ArrayList<>();
            productTypeList.add(BillingProductDetail.PurchaseTypeEnum.CONSUMABLE.value);

            // Unlike queryProductDetails, this asks only for credit and consumable products, and
            // the reply goes to GetProductsCallback.
            ApiManager.getInstance().getBillingClient().getProducts(categoryList, productTypeList,
                    new GetProductsCallback(BillingManager.this));
        }
    }

    /**
     * Clears products, then adds one bean for each GOOGLE_PLAY payment method of each product. A
     * product with no such method adds nothing, and one with two such methods adds two beans.
     * getProductPrice(), its price, getPaymentMethods() and getCountryProductPrices() must all be
     * non-null, because each is dereferenced here.
     */
    public final void composeIapList(List<BillingProductDetail> creditList) {
        products.clear();
        for (BillingProductDetail detail : creditList) {
            String productName = detail.getProductName();
            // The price is kept as BigDecimal.toString text, which new BigDecimal in purchaseItem
            // parses back.
            String priceUSD = detail.getProductPrice().getPrice().toString();
            int hearts = detail.getProductCredit();
            long productId = detail.getProductId();
            String description = detail.getProductCode();
            Map<String, BillingProductPrice> countryPriceMap = detail.getCountryProductPrices();
            List<BillingPaymentMethod> methodList = detail.getPaymentMethods();
            for (BillingPaymentMethod method : methodList) {
                if (method.getMethodType() == BillingPaymentMethodType.GOOGLE_PLAY) {
                    String sku = method.getMethodCode();
                    long methodId = method.getMethodId();
                    // Beans from the same product share the same countryPriceMap object, while
                    // methodId differs per payment method.
                    PurchaseBean newItem = new PurchaseBean(productName, priceUSD, sku, hearts);
                    newItem.productId = productId;
                    newItem.productCode = description;
                    newItem.methodId = methodId;
                    newItem.countryPriceMap = countryPriceMap;
                    app.log.Logger.FOREST.debug("composeIapList - priceUSD: "
                            + priceUSD + ", hearts: " + hearts + ", productId: " + productId + ", methodId: " + methodId,
                            new Object[0]);
                    for (Map.Entry<String, BillingProductPrice> entry : countryPriceMap.entrySet()) {
                        String key = entry.getKey();
                        BillingProductPrice value = entry.getValue();
                        app.log.Logger.FOREST.debug("composeIapList - countryPriceMap - key: " + key + ", price: " + value.getPrice()
                                + ", currency: " + value.getCurrencyCode(), new Object[0]);
                    }
                    products.add(newItem);
                }
            }
        }
    }

    /* Filter out in-app items from Google Play; compose a list of PurchaseBean */
    public final void filterIapList() {
        // Asks Play for the SKUs named by each bean's productName. Beans that Play does not return
        // are removed, and the rest get the Play currency, local price and description. On success
        // the list is cached and reported; on failure it stays unfiltered and uncached.
        if (billingClient == null) {
            app.log.Logger.FOREST.warn("filterIapList ==> billingClient is null", new Object[0]);
            return;
        }

        List<String> itemIds = new ArrayList<>();
        for (PurchaseBean item : products) {
            itemIds.add(item.productName);
        }

        // The query is built even when products is empty, in which case an empty SKU list is sent.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType("inapp")
                .setSkusList(new ArrayList<>(itemIds)).build();
        // onSkuDetailsResponse callback
        billingClient.querySkuDetailsAsync(params, (responseCode, skuDetailsList) -> {
            app.log.Logger.FOREST.debug("responseCode: " + responseCode
                    + ", skuDetailsList: " + skuDetailsList, new Object[0]);
            if (responseCode == 0 && skuDetailsList != null) {
                // An explicit iterator is needed because items are removed during the loop;
                // removing through the list inside a for-each loop would throw
                // ConcurrentModificationException.
                Iterator<PurchaseBean> it = products.iterator();
                while (it.hasNext()) {
                    PurchaseBean item = it.next();
                    String sku = item.productName;
                    SkuDetails skuDetails = findSkuDetails(skuDetailsList, sku);
                    app.log.Logger.FOREST.debug("item: " + sku + ", details: " + skuDetails, new Object[0]);
                    if (skuDetails == null) {
                        it.remove();
                        continue;
                    }
                    // We now retrieve price string directly from the Play Store
                    item.currency = skuDetails.getPriceCurrencyCode();
                    // Only the first "NT" is removed from Play's formatted price; for example
                    // "NT$30.00" becomes "$30.00", and a price without it is kept unchanged.
                    item.localPrice = skuDetails.getPrice().replaceFirst("NT", "");
                    // Some other values of particular interest
                    String description = skuDetails.getDescription();
                    // The description is overwritten only when Play returns non-empty text, so
                    // otherwise the bean keeps what it already held.
                    if (!TextUtils.isEmpty(description)) {
                        item.description = description;
                    }
                }
                // The list is cached before the listener is notified, so the next
                // loadProducts(true) serves it without contacting Play.
                SysApplication.instance.setDalbeViaList(products);
                if (listener != null) {
                    listener.onListLoaded(products);
                }
            } else {
                if (listener != null) {
                    listener.onFailure(ErrorType.FAIL_GET_LIST,"querySkuDetailsAsync - " + responseCode);
                }
            }
        });
    }

    /**
     * A linear search for the first entry whose SKU equals sku exactly and case-sensitively; it
     * returns null when there is none. For each bean filterIapList scans the whole details list.
     */
    public final SkuDetails findSkuDetails(List<SkuDetails> skuDetailsList, String sku) {
        for (SkuDetails details : skuDetailsList) {
            if (details.getSku().equals(sku)) {
                return details;
            }
        }
        return null;
    }

    /* Handle a result from querying of products. */
    public void onSkuDetailsResponse(PurchaseBean item, int responseCode, List skuDetailsList) {
        app.log.Logger.FOREST.debug("responseCode: " + responseCode
                + ", skuDetailsList: " + skuDetailsList, new Object[0]);
        if (responseCode == 0 && skuDetailsList != null) {
            String sku = item.productName;
            SkuDetails skuDetails = findSkuDetails(skuDetailsList, sku);
            app.log.Logger.FOREST.debug("item: " + sku + ", details: " + skuDetails, new Object[0]);
            if (skuDetails != null) {
                item.currency = skuDetails.getPriceCurrencyCode();
                item.localPrice = skuDetails.getPrice().replaceFirst("NT", "");
                // Some other values of particular interest
                String description = skuDetails.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    item.description = description;
                }
                String freeTrialPeriod = skuDetails.getFreeTrialPeriod();
                if (!TextUtils.isEmpty(freeTrialPeriod)) {
                    item.freeTrialPeriod = freeTrialPeriod;
                }
                if (listener != null) {
                    listener.onItemLoaded(item);
                }
            } else {
                if (listener != null) {
                    listener.onFailure(ErrorType.FAIL_SUBSCRIPTION_GET_LIST, "querySkuDetailsAsync - get skuDetails failed");
                }
            }
        } else {
            if (listener != null) {
                listener.onFailure(ErrorType.FAIL_SUBSCRIPTION_GET_LIST, "querySkuDetailsAsync - " + responseCode);
            }
        }
    }

    /**
     * Only creates the backend bill; no Play call happens here, and CreateBillCallback receives
     * the item. The StoreItem event is logged before any request is made, and the purchase start
     * time is set before the bill request.
     */
    public void purchaseItem(PurchaseBean item) {
        Analytics analytics = SysApplication.instance.getAmplitude();
        EventBuilder itemEvent = new EventBuilder();
        itemEvent.withRevenueType("iap");
        itemEvent.withParam("productId", item.productName);
        analytics.logEvent("StoreItem", itemEvent);

        // purchaseType is read by onPurchasesUpdated() for the StoreSuccess and StoreFailure events, so it must be
        // set before the Play flow starts.
        this.purchaseType = "iap";
        // A static timestamp on Analytics, overwritten by every call to this method.
        Analytics.purchaseStartTime = System.currentTimeMillis();

        long productId = item.productId;  // Here we use billing productId rather than Google Play sku.
        long methodId = item.methodId;
        // priceUSD must be numeric text such as "4.99"; anything else makes new BigDecimal throw
        // NumberFormatException.
        BigDecimal priceUSD = new BigDecimal(item.priceUSD);
        Map<String, EventBuilder> events = EventRegistry.events;
        EventBuilder failureEvent = new EventBuilder();
        failureEvent.withParam("product_id", Long.valueOf(productId));
        // put replaces any earlier IAPFailure entry in the shared static map, so only the latest
        // purchase's product_id is kept.
        events.put("IAPFailure", failureEvent);
        app.log.Logger.FOREST.debug("purchaseItem - productId: " + productId
                + ", methodId: " + methodId + ", priceUSD: " + priceUSD, new Object[0]);
        BillingCreateBillRequest createBillRequest = new BillingCreateBillRequest();
        // The bill price is always sent in USD, whatever the item's country price map holds.
        createBillRequest.product(new BillingCreateBillProduct().productId(productId))
                .paymentMethod(new BillingCreateBillPaymentMethod().methodId(methodId))
                .billPrice(new BillingProductPrice().price(priceUSD).currencyCode("USD"));

        ApiManager.getInstance().getBillingClient().createBill2(createBillRequest,
                new CreateBillCallback(this, item));
    }

    /* Purchase a subscription item by creating a bill for its product and payment method. */
    public void purchaseSubscription(PurchaseBean item) {
        Analytics analytics = SysApplication.instance.getAmplitude();
        EventBuilder itemEvent = new EventBuilder();
        itemEvent.withRevenueType("subscription");
        itemEvent.withParam("productId", item.productName);
        analytics.logEvent("StoreItem", itemEvent);
        this.purchaseType = "subscription";
        long productId = item.productId;  // Here we use billing productId rather than Google Play sku.
        long methodId = item.methodId;
        BigDecimal priceUSD = new BigDecimal(item.priceUSD);
        app.log.Logger.FOREST.debug("purchaseSubscriptionItem - productId: " + productId
                + ", methodId: " + methodId + ", priceUSD: " + priceUSD, new Object[0]);

        BillingCreateBillRequest createBillRequest = new BillingCreateBillRequest();
        createBillRequest.product(new BillingCreateBillProduct().productId(productId))
                .paymentMethod(new BillingCreateBillPaymentMethod().methodId(methodId))
                .billPrice(new BillingProductPrice().price(priceUSD).currencyCode("USD"));

        ApiManager.getInstance().getBillingClient().createBill2(createBillRequest,
                new SubscriptionCreateBillCallback(this, item));
    }

    /* Launch the Google Play purchase flow for the given sku. */
    public static void launchPurchase(BillingManager manager, String sku, boolean isDalbeVia) {
        // Checks only for a null client, not the connected flag. isDalbeVia true launches an
        // "inapp" flow, false a "subs" flow.
        if (manager.billingClient == null) {
            app.log.Logger.FOREST.warn("launchPurchase ==> billingClient is null", new Object[0]);
            return;
        }

        String skuType = isDalbeVia ? "inapp" : "subs";
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(sku).setType(skuType).build();
        // The outcome reaches the manager through onPurchasesUpdated; the code is only logged.
        int responseCode = manager.billingClient.launchBillingFlow(manager.activity, params);
        app.log.Logger.FOREST.debug("launchPurchase - responseCode: " + responseCode, new Object[0]);
    }

    // Called by PurchasesUpdatedListener interface when new responses (purchases) become available
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        app.log.Logger.FOREST.debug("onPurchasesUpdated - responseCode: " + responseCode, new Object[0]);

        if (responseCode == 0 && purchases != null) {
            Analytics analytics = SysApplication.instance.getAmplitude();
            EventBuilder successEvent = new EventBuilder();
            successEvent.withRevenueType(purchaseType);
            successEvent.withParam("store", "GOOGLE_PLAY");
            analytics.logEvent("StoreSuccess", successEvent);
            for (Purchase purchase : purchases) {
                app.log.Logger.FOREST.debug("handlePurchase - purchase: " + purchase, new Object[0]);
                String orderId = purchase.getOrderId();
                String token = purchase.getPurchaseToken();
                app.log.Logger.FOREST.debug("activeBillId: " + billId + ", orderId: " + orderId + ", token: " + token, new Object[0]);
                if (listener != null) {
                    listener.onReady();
                }
                // The RevenueIAP event must already be registered, because it is dereferenced at
                // once. It is changed in place, so the last purchase's billId and orderId are what
                // it holds.
                EventBuilder event = EventRegistry.getEvent("RevenueIAP");
                event.withParam("billId", billId);
                event.withParam("orderId", orderId);
                BillingBillVerificationRequest verificationRequest = new BillingBillVerificationRequest();
                // The Play order id becomes the payment method bill id, and the purchase token
                // becomes the receipt.
                verificationRequest.paymentMethodBillId(orderId).paymentMethodReceipt(token);
                ApiManager.getInstance().verifyBill(billId, verificationRequest,
                        new VerifyBillCallback(BillingManager.this, token, purchase));
            }
        } else if (responseCode == 1) {
            if (listener != null) {
                listener.onPurchaseCancelled();
            }
        } else {
            Analytics analytics = SysApplication.instance.getAmplitude();
            EventBuilder failureEvent = new EventBuilder();
            failureEvent.withRevenueType(purchaseType);
            failureEvent.withParam("store", "GOOGLE_PLAY");
            failureEvent.withParam("errorCode", Integer.valueOf(responseCode));
            analytics.logEvent("StoreFailure", failureEvent);
            // Only purchases with a non-empty token are consumed; the others are skipped, and the
            // listener is still told of the failure.
            if (purchases != null) {
                for (Purchase p : purchases) {
                    app.log.Logger.FOREST.debug("onPurchasesUpdated - consume: " + p.getSku(), new Object[0]);
                    String purchaseToken = p.getPurchaseToken();
                    if (!TextUtils.isEmpty(purchaseToken)) {
                        consumeProduct(purchaseToken);
                    }
                }
            }
            if (listener != null) {
                listener.onFailure(ErrorType.FAIL_PURCHASE,"onPurchasesUpdated - " + responseCode);
            }
        }
    }

    /* Clean up the connection to Google Play */
    public void destroy() {
        app.log.Logger.FOREST.debug("destroy", new Object[0]);
        // The client is closed and cleared only when isReady() returns true; otherwise billingClient is
        // left as it is.
        if (billingClient != null && billingClient.isReady()) {
            // connected keeps its value after this, so later runWhenConnected calls may run their
            // runnable directly with billingClient null. The runnables in queryPurchases and
            // restoreBills check for that.
            billingClient.endConnection();
            billingClient = null;
        }
    }

    public void restoreBills(ApiCallback callback) {
        // Report the receipts of the user's subscription purchases to the restore bills API.
        runWhenConnected(() -> {
            // Once the outer call is running with connected already true, this inner call runs its
            // runnable immediately.
            runWhenConnected(() -> {
                if (billingClient == null) {
                    app.log.Logger.FOREST.warn("getRestoreBillsData ==> billingClient is null", new Object[0]);
                    return;
                }

                // Only the purchase tokens of owned subscriptions are sent, one BillingRestoreBill
                // per purchase, and DeferredCallback wraps the caller's callback.
                Purchase.PurchasesResult result = billingClient.queryPurchases("subs");
                List<Purchase> subsPurchaseList = result.getPurchasesList();
                app.log.Logger.FOREST.debug("getRestoreBillsData - subsPurchaseList: " + subsPurchaseList, new Object[0]);
                if (subsPurchaseList != null && subsPurchaseList.size() > 0) {
                    BillingRestoreBillsRequest request = new BillingRestoreBillsRequest();
                    for (Purchase purchase : subsPurchaseList) {
                        BillingRestoreBill bill = new BillingRestoreBill();
                        bill.setPaymentMethodReceipt(purchase.getPurchaseToken());
                        request.add(bill);
                    }
                    ApiManager.getInstance().getBillingClient().restoreBills2(request, new DeferredCallback(BillingManager.this, callback));
                } else {
                    // With no owned subscriptions the backend is not called, and the caller's
                    // callback gets 0 directly, so callback must be non-null.
                    callback.onSuccess(0);
                }
            });
        });
    }

    /* Consume the purchase with the given token. */
    // called in onPurchasesUpdated();
    public final void consumeProduct(String purchaseToken) {
        // The consume result is only logged: no listener callback fires, so a failed consume goes
        // unreported.
        app.log.Logger.FOREST.debug("consumeProduct - token: " + purchaseToken, new Object[0]);
        if (billingClient == null) {
            app.log.Logger.FOREST.warn("consumeProduct ==> billingClient is null", new Object[0]);
            return;
        }
        // Consume the purchase asynchronously
        billingClient.consumeAsync(purchaseToken, (responseCode, s_) -> {
            app.log.Logger.FOREST.debug("consumeProduct - token: " + purchaseToken
                    + ", responseCode: " + responseCode, new Object[0]);
        });
    }
}
