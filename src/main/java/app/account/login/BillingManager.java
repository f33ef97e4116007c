package app.account.login;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.billingclient.api.ProxyBillingActivity;

import d.c.a.a.c_2;
import d.c.a.a.k_2;
import d.c.a.a.p;
import d.c.a.a.q;
import d.c.a.a.r;
import d.c.a.a.s;
import d.c.a.a.t;

import app.session.EventBuilder;
import app.session.EventRegistry;
import app.tracking.Analytics;

import api.callback.ApiCallback;
import api.callback.ApiManager;
import api.callback.BillingTypes;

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
import java.util.Arrays;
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
public class BillingManager implements r {

    /**
     * Passed to PurchaseListener.onFailure. In this class FAIL_GET_LIST comes from filterIapList,
     * FAIL_SUBSCRIPTION_GET_LIST from onSkuDetailsResponse and FAIL_PURCHASE from b().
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
     * Every call in this class checks listener for null first, so a null listener is allowed.
     */
    public interface PurchaseListener {
        void onVerifyingPurchase();
        void onSubscriptionLoaded(PurchaseBean bean);
        void onFailure(ErrorType type, String message);
        void onListLoaded(List<PurchaseBean> products);
        void onPurchaseResult(boolean success, q purchase);
        void onPurchaseCanceled();
        void onItemPurchased(PurchaseBean bean);
    }

    // A reference to BillingClient
    public c_2 billingClient;

    // True if billing setup was successful
    public boolean connected;

    // A reference to billing flow listener
    public PurchaseListener listener;

    public List<PurchaseBean> products;  // dalbeViaList

    // Reference to Activity
    public Activity activity;

    public PurchaseBean pendingItem;

    /**
     * Read by b() as the bill id to verify every Play purchase against.
     */
    public long billId;

    /**
     * Set to "iap" or "subscription" by the purchase methods. It stays null if a Play result
     * arrives before either has run.
     */
    public String purchaseType;

    public BillingManager(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The fields are assigned before the check, but a null activity still throws, so no client
        // is created.
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // The client is created with this manager as its r callback, so Play purchase updates
        // arrive in b().
        billingClient = new k_2(activity, this);
    }

    // Used by the connection callback to record the setup result
    public static boolean setConnected(BillingManager manager, boolean connected) {
        manager.connected = connected;
        return connected;
    }

    // Start a connection to Google Play
    public final void startServiceConnection(final Runnable executeOnSuccess) {
        c_2 client = billingClient;
        if (client == null) {
            n.a.b_2.d_4.e("startServiceConnection ==> billingClient is null", new Object[0]);
            return;
        }

        ServiceConnectionCallback callback = new ServiceConnectionCallback(this, executeOnSuccess);
        k_2 clientImpl = (k_2) client;
        if (clientImpl.b()) {
            d.c.a.b.a_2.b("BillingClient", "Service connection is valid. No need to re-initialize.");
            callback.a(0);
        } else {
            int state = clientImpl.a;
            // State 1 (connecting) and state 3 (closed) both report 5 without touching the
            // binding, so neither case starts a second connection.
            if (state == 1) {
                d.c.a.b.a_2.c("BillingClient", "Client is already in the process of connecting to billing service.");
                callback.a(5);
            } else if (state == 3) {
                d.c.a.b.a_2.c("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                callback.a(5);
            } else {
                // The state is set to 1 before binding, so a second call made meanwhile takes the
                // state == 1 branch and gets 5 instead of binding twice. Every path that fails to
                // bind resets it to 0 below.
                clientImpl.a = 1;
                d.c.a.a.b_2 broadcastManager = clientImpl.c;
                d.c.a.a.b_2.a_2 receiver = broadcastManager.b;
                Context context = broadcastManager.a;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                if (!receiver.b) {
                    context.registerReceiver(d.c.a.a.b_2.a(broadcastManager), filter);
                    receiver.b = true;
                }
                // The broadcast flag makes the PURCHASES_UPDATED receiver register at most once
                // per client, however often setup is retried; the proxy receiver below is
                // registered on every attempt.
                IntentFilter proxyFilter = new IntentFilter("proxy_activity_response_intent_action");
                p.a(clientImpl.d_4).a(clientImpl.k, proxyFilter);
                d.c.a.b.a_2.b("BillingClient", "Starting in-app billing setup.");
                clientImpl.f = clientImpl.new a_2(callback, null);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                List<ResolveInfo> services = clientImpl.d_4.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    ResolveInfo info = services.get(0);
                    ServiceInfo serviceInfo = info.serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = info.serviceInfo.name;
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName component = new ComponentName(packageName, className);
                            Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(component);
                            bindIntent.putExtra("libraryVersion", "1.1");
                            // The flag value 1 is Context.BIND_AUTO_CREATE. A true result returns
                            // at once, so this method does not call the callback on that path.
                            if (clientImpl.d_4.bindService(bindIntent, clientImpl.f, 1)) {
                                d.c.a.b.a_2.b("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            d.c.a.b.a_2.c("BillingClient", "Connection to Billing service is blocked.");
                        } else {
                            d.c.a.b.a_2.c("BillingClient", "The device doesn't have valid Play Store.");
                        }
                    }
                }
                // This point is reached when no service matches, when the match is not in
                // com.android.vending, or when bindService returns false. In each case the
                // callback gets 3, the Play Billing "billing unavailable" code.
                clientImpl.a = 0;
                d.c.a.b.a_2.b("BillingClient", "Billing service unavailable on device.");
                callback.a(3);
            }
        }
    }

    /* Access billingClient only if it's correctly initialized */
    public final void runWhenConnected(Runnable runnable) {
        // When not connected, the runnable is handed to startServiceConnection as executeOnSuccess
        // instead of running here.
        if (connected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);  // a re-initialization process
        }
    }

    /**
     * With fromCache, a non-empty cached list is reported at once; an empty or absent one triggers
     * a Play connection and queryPurchases. Without fromCache, products are fetched only when no
     * current fan-feed item is set.
     */
    public void loadProducts(boolean fromCache) {
        if (fromCache) {
            products = SysApplication.instance.getDalbeViaList();
            if (products == null) {
                products = new ArrayList<>();
            }
            if (products.size() > 0 ) {
                if (listener != null) {
                    listener.onListLoaded(products);
                }
            } else {
                startServiceConnection(this::queryPurchases);
            }
        } else {
            // When a current fan-feed item exists, nothing happens and no listener callback fires.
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
            // billingClient is checked inside the runnable because destroy() can null it between
            // scheduling and running.
            if (billingClient == null) {
                n.a.b_2.d_4.e("queryPurchases ==> billingClient is null", new Object[0]);
                return;
            }
            q.a_2 purchasesResult = billingClient.a("inapp");
            if (billingClient != null && purchasesResult.b() == 0) {
                final List<q> result = purchasesResult.a();
                if (result.size() > 0) {
                    for (q p : result) {
                        n.a.b_2.d_4.a("onQueryPurchasesFinished - consume: " + p.c(), new Object[0]);
                        // Each purchase is consumed separately, and every consume response calls
                        // loadIapList. With several purchases the list load is requested several
                        // times; loadIapList returns early once products holds items.
                        runWhenConnected(() -> {
                            billingClient.a(p.b(), (responseCode, purchaseToken) ->
                                    runWhenConnected(this::loadIapList)
                            );
                        });
                    }
                } else {
                    runWhenConnected(this::loadIapList);
                }
            } else {
                n.a.b_2.d_4.e("Billing client was null or result code ("
                        + purchasesResult.b() + ") was bad - quitting", new Object[0]);
            }
        });
    }

    /* Fetch the credit and subscription products from the billing API. */
    public final void queryProductDetails() {
        final List<String> categoryList = new ArrayList<>();
        categoryList.add(BillingTypes.Category.CREDIT.value);
        categoryList.add(BillingTypes.Category.SUBSCRIPTION.value);

        final List<String> productTypeList = new ArrayList<>();
        productTypeList.add(BillingTypes.ProductType.CONSUMABLE.value);
        productTypeList.add(BillingTypes.ProductType.RENEWABLE_SUBSCRIPTION.value);

        // We will execute the Runnable immediately if the client is already connected
        runWhenConnected(() -> {
            // Both credit and subscription products are requested in one call, matched by the two
            // category and type lists.
            ApiManager.getInstance().getBillingClient().getProducts(categoryList, productTypeList,
                    new ProductListCallback(BillingManager.this));
        });
    }

    public final void loadIapList() {
        // products must already be non-null; only loadProducts(true) sets it in this class. A
        // non-empty list short-circuits the call, so repeated calls do not rebuild it.
        if (products.size() > 0) {
            return;
        }
        n.a.b_2.d_4.a("getUnionIapList", new Object[0]);
        // See if we can get the credit list from storage.
        List<BillingProductDetail> creditList = SysApplication.instance.getBillingProducts();
        // Cached billing products are used when present. Otherwise only CREDIT / CONSUMABLE
        // products are requested from the server, unlike queryProductDetails, which also asks for
        // subscriptions.
        if (creditList != null && creditList.size() > 0) {
            n.a.b_2.d_4.a("getCreditList - size: " + creditList.size(), new Object[0]);
            composeIapList(creditList);
            filterIapList();
        } else {
            List<String> categoryList = new ArrayList<>();
            categoryList.add(BillingTypes.Category.CREDIT.value);

            List<String> productTypeList = new ArrayList<>();
            productTypeList.add(BillingTypes.ProductType.CONSUMABLE.value);

            ApiManager.getInstance().getBillingClient().getProducts(categoryList, productTypeList,
                    new GetProductsCallback(BillingManager.this));
        }
    }

    /**
     * The list is cleared and rebuilt: one PurchaseBean per GOOGLE_PLAY payment method of each
     * product. A product with no such method adds nothing; a product with two adds two beans with
     * the same product fields.
     */
    public final void composeIapList(List<BillingProductDetail> creditList) {
        products.clear();
        for (BillingProductDetail detail : creditList) {
            String productName = detail.getProductName();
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
                    PurchaseBean newItem = new PurchaseBean(productName, priceUSD, sku, hearts);
                    newItem.productId = productId;
                    newItem.productCode = description;
                    newItem.methodId = methodId;
                    newItem.countryPrices = countryPriceMap;
                    n.a.b_2.d_4.a("composeIapList - priceUSD: "
                            + priceUSD + ", hearts: " + hearts + ", productId: " + productId + ", methodId: " + methodId,
                            new Object[0]);
                    for (Map.Entry<String, BillingProductPrice> entry : countryPriceMap.entrySet()) {
                        String key = entry.getKey();
                        BillingProductPrice value = entry.getValue();
                        n.a.b_2.d_4.a("composeIapList - countryPriceMap - key: " + key + ", price: " + value.getPrice()
                                + ", currency: " + value.getCurrencyCode(), new Object[0]);
                    }
                    products.add(newItem);
                }
            }
        }
    }

    /* Filter out in-app items from Google Play; compose a list of PurchaseBean */
    public final void filterIapList() {
        if (billingClient == null) {
            n.a.b_2.d_4.e("filterIapList ==> billingClient is null", new Object[0]);
            return;
        }

        List<String> itemIds = new ArrayList<>();
        for (PurchaseBean item : products) {
            itemIds.add(item.sku);
        }

        t params = new t();
        params.a = "inapp";
        params.b = new ArrayList<>(itemIds);
        // onSkuDetailsResponse callback
        billingClient.a(params, (responseCode, skuDetailsList) -> {
            n.a.b_2.d_4.a("responseCode: " + responseCode
                    + ", skuDetailsList: " + skuDetailsList, new Object[0]);
            if (responseCode == 0 && skuDetailsList != null) {
                // Items Play does not know are dropped through the iterator, the only safe way to
                // remove while looping. The stored list therefore holds only SKUs that have Play
                // details.
                Iterator<PurchaseBean> it = products.iterator();
                while (it.hasNext()) {
                    PurchaseBean item = it.next();
                    String sku = item.sku;
                    s skuDetails = findSkuDetails(skuDetailsList, sku);
                    n.a.b_2.d_4.a("item: " + sku + ", details: " + skuDetails, new Object[0]);
                    if (skuDetails == null) {
                        it.remove();
                        continue;
                    }
                    // We now retrieve price string directly from the Play Store
                    item.currencyCode = skuDetails.b.optString("price_currency_code");
                    // Only the first "NT" is removed from Play's formatted price, e.g. "NT$30.00"
                    // becomes "$30.00". Any other currency prefix is kept as Play sends it.
                    item.price = skuDetails.b.optString("price").replaceFirst("NT", "");
                    // Some other values of particular interest
                    String description = skuDetails.b.optString("description");
                    if (!TextUtils.isEmpty(description)) {
                        item.description = description;
                    }
                }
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
     * The first entry whose "productId" equals the SKU wins, and null means no match. A missing
     * "productId" reads as "", so it matches only an empty SKU.
     */
    public final s findSkuDetails(List<s> skuDetailsList, String sku) {
        for (s details : skuDetailsList) {
            if (details.b.optString("productId").equals(sku)) {
                return details;
            }
        }
        return null;
    }

    /* Handle a result from querying of products. */
    public void onSkuDetailsResponse(PurchaseBean item, int responseCode, List skuDetailsList) {
        n.a.b_2.d_4.a("responseCode: " + responseCode
                + ", skuDetailsList: " + skuDetailsList, new Object[0]);
        if (responseCode == 0 && skuDetailsList != null) {
            String sku = item.sku;
            s skuDetails = findSkuDetails(skuDetailsList, sku);
            n.a.b_2.d_4.a("item: " + sku + ", details: " + skuDetails, new Object[0]);
            if (skuDetails != null) {
                item.currencyCode = skuDetails.b.optString("price_currency_code");
                item.price = skuDetails.b.optString("price").replaceFirst("NT", "");
                // Some other values of particular interest
                String description = skuDetails.b.optString("description");
                // Description and free-trial values are overwritten only when Play sends a
                // non-empty string, so earlier values survive otherwise.
                if (!TextUtils.isEmpty(description)) {
                    item.description = description;
                }
                String freeTrialPeriod = skuDetails.b.optString("freeTrialPeriod");
                if (!TextUtils.isEmpty(freeTrialPeriod)) {
                    item.freeTrialPeriod = freeTrialPeriod;
                }
                if (listener != null) {
                    listener.onSubscriptionLoaded(item);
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

    public void purchaseItem(PurchaseBean item) {
        Analytics analytics = SysApplication.instance.getAmplitude();
        EventBuilder itemEvent = new EventBuilder();
        itemEvent.withRevenueType("iap");
        itemEvent.withParam("productId", item.sku);
        analytics.logEvent("StoreItem", itemEvent);

        // purchaseType is read by b() for the StoreSuccess and StoreFailure events, so it must be
        // set before the Play flow starts.
        this.purchaseType = "iap";
        Analytics.purchaseStartTime = System.currentTimeMillis();

        long productId = item.productId;  // Here we use billing productId rather than Google Play sku.
        long methodId = item.methodId;
        // The bill is always priced in USD from priceUsd, whatever country prices the item
        // carries.
        BigDecimal priceUSD = new BigDecimal(item.priceUsd);
        Map<String, EventBuilder> events = EventRegistry.events;
        // The IAPFailure event with product_id is registered before the bill request is sent.
        // purchaseSubscription registers no such event and sets no start time.
        EventBuilder failureEvent = new EventBuilder();
        failureEvent.withParam("product_id", Long.valueOf(productId));
        events.put("IAPFailure", failureEvent);
        n.a.b_2.d_4.a("purchaseItem - productId: " + productId
                + ", methodId: " + methodId + ", priceUSD: " + priceUSD, new Object[0]);
        BillingCreateBillRequest createBillRequest = new BillingCreateBillRequest();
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
        itemEvent.withParam("productId", item.sku);
        analytics.logEvent("StoreItem", itemEvent);
        this.purchaseType = "subscription";
        long productId = item.productId;  // Here we use billing productId rather than Google Play sku.
        long methodId = item.methodId;
        BigDecimal priceUSD = new BigDecimal(item.priceUsd);
        n.a.b_2.d_4.a("purchaseSubscriptionItem - productId: " + productId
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
        if (manager.billingClient == null) {
            n.a.b_2.d_4.e("launchPurchase ==> billingClient is null", new Object[0]);
            return;
        }

        // Callers choose the Play item type by flag: true buys a one-time "inapp" item, false buys
        // a "subs" subscription.
        String skuType = isDalbeVia ? "inapp" : "subs";
        d.c.a.a.m_2 params = new d.c.a.a.m_2();
        params.a = sku;
        params.b = skuType;
        // The params fields c, d, e and f are fixed at null, null, false and 0 here. So
        // hasSubscriptionsUpdate and hasExtraParams are always false in this method, and the
        // branch at 553 never runs from here.
        params.c = null;
        params.d = null;
        params.e = false;
        params.f = 0;
        int responseCode;

        k_2 mBillingClient = (k_2) manager.billingClient;
        Activity mActivity = manager.activity;
        if (!mBillingClient.b()) {
            mBillingClient.a(-1);
            responseCode = -1;
        } else {
            String skuType_ = params.b;
            String sku_ = params.a;
            if (sku_ == null) {
                d.c.a.b.a_2.c("BillingClient", "Please fix the input params. SKU can't be null.");
                mBillingClient.a(5);
                responseCode = 5;
            } else if (skuType_ == null) {
                d.c.a.b.a_2.c("BillingClient", "Please fix the input params. SkuType can't be null.");
                mBillingClient.a(5);
                responseCode = 5;
            } else if (skuType_.equals("subs") && !mBillingClient.g) {
                d.c.a.b.a_2.c("BillingClient", "Current client doesn't support subscriptions.");
                mBillingClient.a(-2);
                responseCode = -2;
            } else {
                boolean hasSubscriptionsUpdate = params.c != null;
                if (hasSubscriptionsUpdate && !mBillingClient.h) {
                    d.c.a.b.a_2.c("BillingClient", "Current client doesn't support subscriptions update.");
                    mBillingClient.a(-2);
                    responseCode = -2;
                } else {
                    boolean hasExtraParams = params.e || params.d != null || params.f != 0;
                    if (hasExtraParams && !mBillingClient.i_4) {
                        d.c.a.b.a_2.c("BillingClient", "Current client doesn't support extra params for buy intent.");
                        mBillingClient.a(-2);
                        responseCode = -2;
                    } else {
                        try {
                            d.c.a.b.a_2.b("BillingClient", "Constructing buy intent for " + sku_ + ", item type: " + skuType_);
                            Bundle buyIntentBundle;
                            if (mBillingClient.i_4) {
                                Bundle extraParams = mBillingClient.a(params);
                                extraParams.putString("libraryVersion", "1.1");
                                // The API level passed is 7 when params.a() is true, else 6.
                                // Without the i_4 capability, level 3 is used below.
                                int api_ = params.a() ? 7 : 6;
                                buyIntentBundle = mBillingClient.e.a(api_, mBillingClient.d_4.getPackageName(), sku_, skuType_, null, extraParams);
                            } else if (hasSubscriptionsUpdate) {
                                buyIntentBundle = mBillingClient.e.a(5, mBillingClient.d_4.getPackageName(), Arrays.asList(params.c), sku_, "subs", null);
                            } else {
                                buyIntentBundle = mBillingClient.e.a(3, mBillingClient.d_4.getPackageName(), sku_, skuType_, (String) null);
                            }

                            // responseCode is only logged at the end; this method returns nothing.
                            // Besides that log, the outcome reaches the client only through the
                            // mBillingClient.a(code) calls.
                            responseCode = d.c.a.b.a_2.a(buyIntentBundle, "BillingClient");
                            if (responseCode != 0) {
                                d.c.a.b.a_2.c("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                mBillingClient.a(responseCode);
                            } else {
                                Intent intent = new Intent(mActivity, ProxyBillingActivity.class);
                                // The Play buy intent is started through ProxyBillingActivity
                                // instead of directly from the caller's Activity.
                                intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                mActivity.startActivity(intent);
                                responseCode = 0;
                            }
                        } catch (RemoteException ex) {
                            d.c.a.b.a_2.c("BillingClient", "RemoteException while launching launching replace subscriptions flow: ; for sku: " + sku_ + "; try to reconnect");
                            mBillingClient.a(-1);
                            responseCode = -1;
                        }
                    }
                }
            }
        }
        n.a.b_2.d_4.a("launchPurchase - responseCode: " + responseCode, new Object[0]);
    }

    // Called by r interface when new responses (purchases) become available
    @Override
    public void b(int responseCode, List<q> purchases) {
        n.a.b_2.d_4.a("onPurchasesUpdated - responseCode: " + responseCode, new Object[0]);

        // Code 0 with a null list falls through to the failure branch, the same as any other non-1
        // code.
        if (responseCode == 0 && purchases != null) {
            Analytics analytics = SysApplication.instance.getAmplitude();
            EventBuilder successEvent = new EventBuilder();
            successEvent.withRevenueType(purchaseType);
            successEvent.withParam("store", "GOOGLE_PLAY");
            // StoreSuccess is logged once per callback, not once per purchase.
            analytics.logEvent("StoreSuccess", successEvent);
            for (q purchase : purchases) {
                n.a.b_2.d_4.a("handlePurchase - purchase: " + purchase, new Object[0]);
                String orderId = purchase.a();
                String token = purchase.b();
                n.a.b_2.d_4.a("activeBillId: " + billId + ", orderId: " + orderId + ", token: " + token, new Object[0]);
                if (listener != null) {
                    listener.onVerifyingPurchase();
                }
                EventBuilder event = EventRegistry.getEvent("RevenueIAP");
                // Every purchase in this batch is verified against the same billId field. That
                // field must already hold the bill for this purchase when Play reports it.
                event.withParam("billId", billId);
                event.withParam("orderId", orderId);
                BillingBillVerificationRequest verificationRequest = new BillingBillVerificationRequest();
                verificationRequest.paymentMethodBillId(orderId).paymentMethodReceipt(token);
                ApiManager.getInstance().verifyBill(billId, verificationRequest,
                        new VerifyBillCallback(BillingManager.this, token, purchase));
            }
        } else if (responseCode == 1) {
            if (listener != null) {
                listener.onPurchaseCanceled();
            }
        } else {
            Analytics analytics = SysApplication.instance.getAmplitude();
            EventBuilder failureEvent = new EventBuilder();
            failureEvent.withRevenueType(purchaseType);
            failureEvent.withParam("store", "GOOGLE_PLAY");
            failureEvent.withParam("errorCode", Integer.valueOf(responseCode));
            analytics.logEvent("StoreFailure", failureEvent);
            // On failure, any purchases Play still returned are consumed so they do not stay
            // owned. Entries with an empty token are skipped.
            if (purchases != null) {
                for (q p : purchases) {
                    n.a.b_2.d_4.a("onPurchasesUpdated - consume: " + p.c(), new Object[0]);
                    String purchaseToken = p.b();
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
        n.a.b_2.d_4.a("destroy", new Object[0]);
        // The client is closed and cleared only when b() returns true; otherwise billingClient is
        // left as it is.
        if (billingClient != null && billingClient.b()) {
            billingClient.a();
            billingClient = null;
        }
    }

    public void restoreBills(ApiCallback callback) {
        // Report the receipts of the user's subscription purchases to the restore bills API.
        runWhenConnected(() -> {
            // The inner runWhenConnected runs once the outer one has established the connection.
            runWhenConnected(() -> {
                if (billingClient == null) {
                    n.a.b_2.d_4.e("getRestoreBillsData ==> billingClient is null", new Object[0]);
                    return;
                }

                // Only "subs" purchases are reported for restoring. A null or empty list skips the
                // server call and reports success with 0.
                q.a_2 result = billingClient.a("subs");
                List<q> subsPurchaseList = result.a;
                n.a.b_2.d_4.a("getRestoreBillsData - subsPurchaseList: " + subsPurchaseList, new Object[0]);
                if (subsPurchaseList != null && subsPurchaseList.size() > 0) {
                    BillingRestoreBillsRequest request = new BillingRestoreBillsRequest();
                    for (q purchase : subsPurchaseList) {
                        BillingRestoreBill bill = new BillingRestoreBill();
                        bill.setPaymentMethodReceipt(purchase.b());
                        request.add(bill);
                    }
                    ApiManager.getInstance().getBillingClient().restoreBills2(request, new DeferredCallback(BillingManager.this, callback));
                } else {
                    callback.onSuccess(0);
                }
            });
        });
    }

    /* Consume the purchase with the given token. */
    // called in onPurchasesUpdated();
    public final void consumeProduct(String purchaseToken) {
        // Consumption here is fire-and-forget. The result is only logged and no listener is told.
        n.a.b_2.d_4.a("consumeProduct - token: " + purchaseToken, new Object[0]);
        if (billingClient == null) {
            n.a.b_2.d_4.e("consumeProduct ==> billingClient is null", new Object[0]);
            return;
        }
        // Consume the purchase asynchronously
        billingClient.a(purchaseToken, (responseCode, s_) -> {
            n.a.b_2.d_4.a("consumeProduct - token: " + purchaseToken
                    + ", responseCode: " + responseCode, new Object[0]);
        });
    }
}
