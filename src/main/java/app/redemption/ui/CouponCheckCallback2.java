/*
 * Checks a coupon through the API and, when its product carries the physical-content label, builds
 * a bill-creation request from that product. The request goes to a five-argument Kotlin function
 * together with a success flag, HTTP status, error code and message. Products without that label,
 * unexpected response objects and all error paths pass a null request instead. Server errors are
 * unpacked from the JSON error body, and timeouts and other failures report 999 for status and
 * code.
 */
package app.redemption.ui;

import api.callback.ApiCallback;

import io.swagger.client.ApiException;
import io.swagger.client.billing.model.BillingCreateBillPaymentMethod;
import io.swagger.client.billing.model.BillingCreateBillProduct;
import io.swagger.client.billing.model.BillingCreateBillRequest;
import io.swagger.client.billing.model.BillingGetCouponResponse;
import io.swagger.client.billing.model.BillingPaymentMethod;
import io.swagger.client.billing.model.BillingProductDetail;

import java.net.SocketTimeoutException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class CouponCheckCallback2 implements ApiCallback {
    /**
     * Receives success, the prepared request or null, HTTP status, error code and message, in that
     * order.
     */
    public final Function5<Boolean, BillingCreateBillRequest, Integer, Integer, String, Unit> callback;

    public CouponCheckCallback2(Function5 callback) {
        this.callback = callback;
    }

    public void onSuccess(Object o) {
        if (o instanceof BillingGetCouponResponse) {
            app.log.Logger.FOREST.debug("checkCouponValid - onSuccess - o:" + o, new Object[0]);
            BillingProductDetail detail = ((BillingGetCouponResponse) o).getData().getProduct();
            // Throws before any request is built if the coupon data has no product.
            Intrinsics.checkExpressionValueIsNotNull(detail, "detail");
            // Only physical-content products get a request. Any other label set yields a failure
            // with status 200, code 0 and the message about the label type.
            if (detail.getLabelTypes().contains(BillingProductDetail.LabelTypesEnum.PHYSICAL_CONTENT)) {
                BillingCreateBillRequest request = new BillingCreateBillRequest();
                request.setProduct((new BillingCreateBillProduct()).productId(detail.getProductId()));
                BillingCreateBillPaymentMethod method = new BillingCreateBillPaymentMethod();
                List<BillingPaymentMethod> paymentMethods = detail.getPaymentMethods();
                // Only the first payment method is used, and with no method list the method id is
                // null. A list that is present must hold at least one entry, because get(0) throws
                // on an empty one.
                BillingPaymentMethod firstMethod = paymentMethods != null ? paymentMethods.get(0) : null;
                request.setPaymentMethod(method.methodId(firstMethod != null ? firstMethod.getMethodId() : null));
                // The bill price is taken straight from the product price, alongside the product
                // id and payment method.
                request.setBillPrice(detail.getProductPrice());
                callback.invoke(true, request, 200, 0, "");
            } else {
                callback.invoke(false, null, 200, 0, "LabelType is NOT available");
            }
        } else {
            callback.invoke(false, null, 200, 0, "Unknown error");
        }
    }

    public void onError(Object o) {
        try {
            app.log.Logger.FOREST.error("checkCouponValid - onError, o = " + o, new Object[0]);
            if (o instanceof ApiException) {
                // Missing code or message fields become 0 and "". A body that is not JSON is
                // reported with the HTTP status, error code 0 and "Unknown error".
                JSONObject responseBody = new JSONObject(((ApiException) o).getResponseBody());
                int code = responseBody.optInt("code");
                String errorMessage = responseBody.optString("message");
                Function5 handler = this.callback;
                Boolean success = false;
                BillingCreateBillRequest request = null;
                Integer httpStatusCode = ((ApiException) o).getCode();
                Integer errorCode = code;
                Intrinsics.checkExpressionValueIsNotNull(errorMessage, "errorMessage");
                handler.invoke(success, request, httpStatusCode, errorCode, errorMessage);
            } else if (o instanceof SocketTimeoutException) {
                // Timeouts and other non-API failures differ only in the message. Both report 999
                // and a null request.
                this.callback.invoke(false, null, 999, 999, "Timeout");
            } else {
                this.callback.invoke(false, null, 999, 999, "Unknown error");
            }
        } catch (JSONException e) {
            // JSON is parsed only in the ApiException branch, so this cast holds whenever a
            // JSONException is caught.
            this.callback.invoke(false, null, ((ApiException) o).getCode(), 0, "Unknown error");
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
