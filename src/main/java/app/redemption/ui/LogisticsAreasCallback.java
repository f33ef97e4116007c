/*
 * Converts the logistics-areas API result into one call of a five-argument Kotlin function. Its
 * arguments are a success flag, a map from each name to a list of names, HTTP status, error code
 * and message. Success copies the response data into a fresh LinkedHashMap. Every failure passes a
 * new empty map rather than null, so a handler can read the map without a null check.
 */
package app.redemption.ui;

import api.callback.ApiCallback;

import io.swagger.client.ApiException;
import io.swagger.client.member.model.MembershipLogisticsAreasResponse;

import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogisticsAreasCallback implements ApiCallback {
    public final Function5<Boolean, LinkedHashMap<String, List<String>>, Integer, Integer, String, Unit> callback;

    public LogisticsAreasCallback(Function5 callback) {
        this.callback = callback;
    }

    public void onSuccess(Object o) {
        if (o instanceof MembershipLogisticsAreasResponse) {
            app.log.Logger.FOREST.debug("getLogisticsAreas - onSuccess - o:" + o, new Object[0]);
            // Copying into a LinkedHashMap keeps the source map's iteration order while giving the
            // handler its own map.
            callback.invoke(true, new LinkedHashMap<String, List<String>>(((MembershipLogisticsAreasResponse) o).getData()), 200, 0, "");
        } else {
            // An unexpected response object still reports status 200 and code 0, together with an
            // empty map.
            callback.invoke(false, new LinkedHashMap<String, List<String>>(), 200, 0, "Unknown error");
        }
    }

    public void onError(Object o) {
        try {
            app.log.Logger.FOREST.error("getLogisticsAreas - onError, o = " + o, new Object[0]);
            if (o instanceof ApiException) {
                // Missing code or message fields become 0 and "". A body that is not JSON is
                // reported with the HTTP status, error code 0 and "Unknown error".
                JSONObject responseBody = new JSONObject(((ApiException) o).getResponseBody());
                int code = responseBody.optInt("code");
                String errorMessage = responseBody.optString("message");
                Function5 handler = callback;
                Boolean success = false;
                LinkedHashMap emptyData = new LinkedHashMap();
                // The status comes from the exception, while the code and message come from its
                // JSON body.
                Integer httpStatusCode = ((ApiException) o).getCode();
                Integer errorCode = code;
                Intrinsics.checkExpressionValueIsNotNull(errorMessage, "errorMessage");
                handler.invoke(success, emptyData, httpStatusCode, errorCode, errorMessage);
            } else if (o instanceof SocketTimeoutException) {
                // Timeouts and other failures both report 999 for status and code, and differ only
                // in the message.
                callback.invoke(false, new LinkedHashMap<String, List<String>>(), 999, 999, "Timeout");
            } else {
                callback.invoke(false, new LinkedHashMap<String, List<String>>(), 999, 999, "Unknown error");
            }
        } catch (JSONException e) {
            // The parse error is logged before the failure is reported. This catch is reachable
            // only from the ApiException branch, so the cast below holds.
            app.log.Logger.FOREST.error("getLogisticsAreas - onError, unreadable body: " + e, new Object[0]);
            callback.invoke(false, new LinkedHashMap<String, List<String>>(), ((ApiException) o).getCode(), 0, "Unknown error");
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
