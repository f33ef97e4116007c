/*
 * Logs a coupon request's outcome at debug level. On error, an ApiException also goes to the
 * logger's error method with its details, while other error types get only the debug line.
 */
package api.callback;

import io.swagger.client.ApiException;

import mobi.quarador.music.api.APITest;

import app.log.Logger;

public class GetCouponCallback implements ApiCallback {
    public GetCouponCallback(APITest apiTest) {

    }

    @Override
    public void onError(Object o) {
        Logger.FOREST.debug("getCoupon - onError, o = " + o);
        if (o instanceof ApiException) {
            ApiException e = (ApiException) o;
            Logger.FOREST.logError(e, "getCoupon - onError");
        }
    }

    @Override
    public void onSuccess(Object o) {
        Logger.FOREST.debug("getCoupon - onSuccess, o = " + o);
    }
}
