/*
 * Handles the server reply to a product-list request. The product details in a
 * BillingGetProductsResponse go to the manager, which composes and then filters its purchase list.
 * Any other reply, or a transport error, is reported to the listener as FAIL_GET_LIST with a
 * message built from the reply type.
 */
package app.account.login;

import io.swagger.client.billing.model.BillingApiGatewayResponse;
import io.swagger.client.billing.model.BillingGetProductsResponse;
import io.swagger.client.billing.model.BillingProductDetail;
import io.swagger.client.billing.model.BillingResponse;

import java.util.List;

import app.log.Logger;

import api.callback.ApiCallback;

public class GetProductsCallback implements ApiCallback {

    public final BillingManager manager;

    public GetProductsCallback(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(Object errorObj) {
        // Transport errors are worded by manager.buildErrorMessage, and nothing is reported when
        // no listener is set.
        if (manager.listener != null) {
            String errorMessage = manager.buildErrorMessage(errorObj, BillingManager.ErrorType.FAIL_GET_LIST);
            manager.listener.onFailure(BillingManager.ErrorType.FAIL_GET_LIST, errorMessage);
        }
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof BillingGetProductsResponse) {
            BillingGetProductsResponse response = (BillingGetProductsResponse) object;
            List<BillingProductDetail> list = response.getData();
            Logger.FOREST.debug("getList - size: " + list.size());
            // The list is composed and then filtered on the manager in that order; on success
            // nothing is sent to the listener from here.
            manager.composeIapList(list);
            manager.filterIapList();
        } else {
            // Failure messages use the same formats as CreateBillCallback. Each one is also
            // logged, except the fixed fallback text.
            Logger.FOREST.e("getList - NOT successful");
            String errorMessage;
            if (object instanceof BillingResponse) {
                BillingResponse response = (BillingResponse) object;
                errorMessage = "[" + response.getCode() + ": " + response.getMessage() + "]";
                Logger.FOREST.e(errorMessage);
            } else if (object instanceof BillingApiGatewayResponse) {
                BillingApiGatewayResponse response = (BillingApiGatewayResponse) object;
                errorMessage = "[" + response.getMessage() + "]";
                Logger.FOREST.e(errorMessage);
            } else {
                errorMessage = "Billing_getProductList fail";
            }

            if (manager.listener != null) {
                manager.listener.onFailure(BillingManager.ErrorType.FAIL_GET_LIST, errorMessage);
            }
        }
    }
}
