/*
 * Turns the bill-verification API result into one call of a four-argument Kotlin function with no
 * payload: a success flag, HTTP status, error code and message. Only a response of the expected
 * verification type counts as success. Server errors are unpacked from the JSON error body, and
 * timeouts or other failures report 999 for status and code.
 */
package app.redemption.ui;

import api.callback.ApiCallback;

import io.swagger.client.ApiException;
import io.swagger.client.billing.model.BillingVerifyBillResponse;

import java.net.SocketTimeoutException;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillVerificationCallback implements ApiCallback {
    public final Function4<Boolean, Integer, Integer, String, Unit> callback;

    public BillVerificationCallback(Function4 callback) {
        this.callback = callback;
    }

    public void onSuccess(Object o) {

            // Success carries status 200, code 0 and an empty message. Any other object is
            // reported as a failure with the same status and code, but with "Unknown error".
            if (o instanceof BillingVerifyBillResponse) {
                app.log.Logger.FOREST.debug("billVerification - onSuccess - o:" + o, new Object[0]);
                this.callback.invoke(true, 200, 0, "");
            } else {
                this.callback.invoke(false, 200, 0, "Unknown error");
            }

    }

    public void onError(Object o) {
        try {
            app.log.Logger.FOREST.error("billVerification - onError, o = " + o, new Object[0]);
            if (o instanceof ApiException) {
                // Missing code or message fields become 0 and "". A body that is not JSON is
                // reported with the HTTP status, error code 0 and "Unknown error".
                JSONObject responseBody = new JSONObject(((ApiException) o).getResponseBody());
                int code = responseBody.optInt("code");
                String errorMessage = responseBody.optString("message");
                Function4 handler = this.callback;
                Boolean success = false;
                // The HTTP status comes from the exception itself, while the error code and
                // message come from its body.
                Integer httpStatusCode = ((ApiException) o).getCode();
                Integer errorCode = code;
                Intrinsics.checkExpressionValueIsNotNull(errorMessage, "errorMessage");
                handler.invoke(success, httpStatusCode, errorCode, errorMessage);
            } else if (o instanceof SocketTimeoutException) {
                // Timeouts and all other non-API failures both use 999 as status and code, and
                // only the message tells them apart.
                this.callback.invoke(false, 999, 999, "Timeout");
            } else {
                this.callback.invoke(false, 999, 999, "Unknown error");
            }
        } catch (JSONException e) {
            // Reachable only from the ApiException branch, the one place JSON is parsed, so this
            // cast holds.
            this.callback.invoke(false, ((ApiException) o).getCode(), 0, "Unknown error");
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
