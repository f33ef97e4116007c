/*
 * Handles the server's product list for a BillingManager. Credit products are collected and handed
 * to the application as its billing product list. The Google Play payment method of each
 * subscription product becomes the manager's pendingItem, and its store details are queried
 * asynchronously, with the result going to onSkuDetailsResponse. A reply that is not a product
 * list, or an error, is reported to the manager's listener as FAIL_SUBSCRIPTION_GET_LIST when one
 * is set.
 */
package app.account.login;

import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;

import api.callback.ApiCallback;
import model.feed.PurchaseBean;

import io.swagger.client.billing.model.BillingApiGatewayResponse;
import io.swagger.client.billing.model.BillingGetProductsResponse;
import io.swagger.client.billing.model.BillingPaymentMethod;
import io.swagger.client.billing.model.BillingPaymentMethodType;
import io.swagger.client.billing.model.BillingProductDetail;
import io.swagger.client.billing.model.BillingProductPrice;
import io.swagger.client.billing.model.BillingResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public class ProductListCallback implements ApiCallback {

    public final BillingManager owner;

    public ProductListCallback(BillingManager owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Object o) {
        // With no listener set, the error is neither logged nor reported.
        if (owner.listener == null) return;

        String errorMsg = owner.buildErrorMessage(o, BillingManager.ErrorType.FAIL_SUBSCRIPTION_GET_LIST);
        owner.listener.onFailure(BillingManager.ErrorType.FAIL_SUBSCRIPTION_GET_LIST, errorMsg);
    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof BillingGetProductsResponse) {
            BillingGetProductsResponse r = (BillingGetProductsResponse) o;
            List<BillingProductDetail> list = r.getData();

            Logger.FOREST.debug("getServerAllSku - size: " + list.size(), new Object[0]);

            List<BillingProductDetail> inAppList = new ArrayList<>();

            // Fields are read up front for every product, but only the CREDIT and SUBSCRIPTION
            // types are acted on; other types fall through the switch.
            for (BillingProductDetail detail : list) {
                BillingProductDetail.ProductTypeEnum productType = detail.getProductType();
                String priceUSD = detail.getProductPrice().getPrice().toString();
                String sku = detail.getProductName();
                int hearts = detail.getProductCredit();
                long productId = detail.getProductId();
                String initialDuration = detail.getInitialDuration();
                Map<String, BillingProductPrice> countryPriceMap = detail.getCountryProductPrices();
                List<BillingPaymentMethod> paymentMethods = detail.getPaymentMethods();

                // A product without a type is skipped after a long toast and lands in no list.
                if (productType == null) {
                    Toast.makeText(SysApplication.getInstance(), "productType is null", Toast.LENGTH_LONG).show();
                    continue;
                }

                switch (productType) {
                    // Credit products are kept whole and published together after the loop.
                    case CREDIT:
                        inAppList.add(detail);
                        break;
                    case SUBSCRIPTION:
                        // Only GOOGLE_PLAY methods are used. A subscription with several of them
                        // overwrites pendingItem and starts one store query per method.
                        for (BillingPaymentMethod method : paymentMethods) {
                            if (method.getMethodType() != BillingPaymentMethodType.GOOGLE_PLAY) continue;

                            String token = method.getMethodCode();
                            long methodId = method.getMethodId();

                            // pendingItem holds the latest subscription method seen; the method
                            // code goes in as the token argument.
                            owner.pendingItem = new PurchaseBean(sku, priceUSD, token, hearts);
                            PurchaseBean pendingItem = owner.pendingItem;
                            pendingItem.productId = productId;
                            pendingItem.methodId = methodId;
                            pendingItem.countryPriceMap = countryPriceMap;
                            pendingItem.initialDuration = initialDuration;

                            Logger.FOREST.debug("getServerAllSku - SUBSCRIPTION - priceUSD: " + priceUSD + ", hearts: " + hearts
                                    + ", productId: " + productId + ", methodId: " + methodId + ", initialDuration: " + initialDuration, new Object[0]);

                            // Logs every country price; the loop has no other effect.
                            for (Map.Entry<String, BillingProductPrice> entry : countryPriceMap.entrySet()) {
                                String key = entry.getKey();
                                BillingProductPrice p = entry.getValue();
                                Logger.FOREST.debug("getServerAllSku - countryPriceMap - key: " + key + ", price: " + p.getPrice() + ", currency: " + p.getCurrencyCode(), new Object[0]);
                            }

                            // query the store details of the subscription
                            PurchaseBean item = owner.pendingItem;
                            // Without a billing client the store query is skipped, and only
                            // pendingItem stays set.
                            if (owner.billingClient == null) {
                                Logger.FOREST.warn("filterSubscriptionIap ==> billingClient is null", new Object[0]);
                            } else {
                                List skus = new ArrayList<>();
                                skus.add(item.productName);
                                BillingClient billingClient = owner.billingClient;
                                // "subs" is the Play Billing subscription SKU type; the query asks
                                // about this one product name only.
                                SkuDetailsParams params = SkuDetailsParams.newBuilder().setType("subs")
                                        .setSkusList(new ArrayList<>(skus)).build();
                                // The callback captures the local item, so it gets this method's
                                // bean even if a later method replaces pendingItem before the
                                // store answers.
                                billingClient.querySkuDetailsAsync(params, (result, details) -> owner.onSkuDetailsResponse(item, result, details));
                            }
                        }
                        break;
                }
            }
            // Replaces the application's product list with the credit products only, passing the
            // list even when it is empty.
            SysApplication.getInstance().setBillingProducts(inAppList);
        } else {
            Logger.FOREST.warn("getServerAllSku - NOT successful", new Object[0]);
            // This default stays when the reply is neither a BillingResponse nor a
            // BillingApiGatewayResponse. A BillingResponse with code 500 and message x gives
            // "[500: x]".
            String errorMsg = "Billing_getProductList fail";
            if (o instanceof BillingResponse) {
                BillingResponse r = (BillingResponse) o;
                errorMsg = "[" + r.getCode() + ": " + r.getMessage() + "]";
                Logger.FOREST.warn(errorMsg, new Object[0]);
            } else if (o instanceof BillingApiGatewayResponse) {
                BillingApiGatewayResponse r = (BillingApiGatewayResponse) o;
                errorMsg = "[" + r.getMessage() + "]";
                Logger.FOREST.warn(errorMsg, new Object[0]);
            }
            // Unlike onError, this path logs the failure whether or not a listener is set.
            if (owner.listener != null) {
                owner.listener.onFailure(BillingManager.ErrorType.FAIL_SUBSCRIPTION_GET_LIST, errorMsg);
            }
        }
    }

}
