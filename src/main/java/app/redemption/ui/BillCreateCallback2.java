/*
 * Adapts the bill-creation API result into one call of a five-argument Kotlin function. Its
 * arguments are a success flag, the bill id, an HTTP status, an error code and a message. A
 * matching response reports success with its bill id, and every failure path passes -1 as the bill
 * id. Server errors are unpacked from their JSON body, while timeouts and other failures use 999
 * for both status and code.
 */
package app.redemption.ui;

import api.callback.ApiCallback;

import io.swagger.client.ApiException;
import io.swagger.client.billing.model.BillingCreateBillResponse;

import java.net.SocketTimeoutException;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillCreateCallback2 implements ApiCallback {
    /**
     * Receives its arguments in the order success, bill id, HTTP status, error code, message.
     */
    public final Function5<Boolean, Long, Integer, Integer, String, Unit> callback;

    public BillCreateCallback2(Function5 callback) {
        this.callback = callback;
    }

    public void onSuccess(Object o) {
        // Any other response object is treated as a failure, while still reporting status 200 and
        // error code 0.
        if (o instanceof BillingCreateBillResponse) {
            app.log.Logger.FOREST.debug("billCreate - onSuccess - o:" + o, new Object[0]);
            Function5 handler = this.callback;
            Boolean success = true;
            Long billId = ((BillingCreateBillResponse) o).getData().getBillId();
            // Throws before the handler runs if the response carries no bill id, so the handler
            // never sees a null id.
            Intrinsics.checkExpressionValueIsNotNull(billId, "o.data.billId");
            handler.invoke(success, billId, 200, 0, "");
        } else {
            this.callback.invoke(false, -1L, 200, 0, "Unknown error");
        }

    }

    public void onError(Object o) {
        try {
            app.log.Logger.FOREST.error("billCreate - onError, o = " + o, new Object[0]);
            if (o instanceof ApiException) {
                // JSON is parsed only in this branch, so a caught JSONException always comes from
                // an ApiException and the cast in the catch holds.
                JSONObject responseBody = new JSONObject(((ApiException) o).getResponseBody());
                int code = responseBody.optInt("code");
                String errorMessage = responseBody.optString("message");
                Function5 handler = this.callback;
                Boolean success = false;
                Long billId = -1L;
                Integer httpStatusCode = ((ApiException) o).getCode();
                Integer errorCode = code;
                Intrinsics.checkExpressionValueIsNotNull(errorMessage, "errorMessage");
                handler.invoke(success, billId, httpStatusCode, errorCode, errorMessage);
            } else if (o instanceof SocketTimeoutException) {
                // Timeouts carry the message "Timeout". Other non-API errors fall through to
                // "Unknown error" with the same 999 codes.
                this.callback.invoke(false, -1L, 999, 999, "Timeout");
            } else {
                this.callback.invoke(false, -1L, 999, 999, "Unknown error");
            }
        } catch (JSONException e) {
            // An error body that cannot be read as JSON is reported with the HTTP status and error
            // code 0.
            this.callback.invoke(false, -1L, ((ApiException) o).getCode(), 0, "Unknown error");
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
