/*
 * Common base for the service clients. callWithRetry runs a Retrofit call built by a CallFactory
 * on an IO thread, delivers the outcome on the main thread, retries failed attempts and turns
 * errors into ApiException values for the ApiCallback. On a 401 it asks ApiManager for a new
 * service ticket through subscribe, then runs the whole call once more. Subclasses supply reinit,
 * which ApiManager.resetAll calls to rebuild them.
 */
package api.callback;

import android.annotation.SuppressLint;

import app.session.EventBuilder;
import app.tracking.Analytics;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.swagger.client.ApiException;

import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseManager {
    /**
     * Whether the most recent attempt through this manager targeted an auth/tokens URL. Every
     * attempt overwrites it.
     */
    public boolean authTokenCall;

    /**
     * Public entry point. The private overload's flag records whether a ticket renewal has already
     * happened for this request.
     */
    public void callWithRetry(final ApiCallback callback, final CallFactory callFactory) {
        callWithRetry(callback, callFactory, false);
    }

    @SuppressLint("CheckResult")
    private void callWithRetry(final ApiCallback callback, final CallFactory callFactory, final boolean ticketRenewed) {
        // Runs on the IO scheduler each time the Single is subscribed, including on each retry. It
        // asks the factory for a fresh Call every time, because a Retrofit Call can be executed
        // only once.
        final SingleOnSubscribe<Object> source = emitter -> {
            Call call = callFactory.createCall();
            Logger.FOREST.debug("api: " + call.request(), new Object[0]);
            // With no network the attempt fails with code 990 without executing. This ApiException
            // is not a 401, so it is retried like any other failure.
            if (!SysApplication.instance.checkNetworkAndToast(true)) {
                ApiException exception = new ApiException(990, "No Internet");
                emitter.onError(exception);
                return;
            }

            // Set from the request URL on every attempt; the error handler below derives its own value.
            // The field is shared by all calls made through this manager.
            final boolean tokenCall = call.request().url().toString().contains("auth/tokens");
            authTokenCall = tokenCall;
            Response response = call.execute();
            if (tokenCall) {
                // Round-trip time in milliseconds from OkHttp's send and receive timestamps. For
                // example, sent at 1000 and received at 1180 gives 180.
                long rtt = response.raw().receivedResponseAtMillis() - response.raw().sentRequestAtMillis();
                Analytics analytics = SysApplication.instance.getAmplitude();
                final EventBuilder builder = new EventBuilder();
                builder.withSuccess(true);
                builder.withCode(response.code());
                builder.withRtt(rtt);
                analytics.logEvent("SystemJWTResult", builder);
            }

            if (response.isSuccessful()) {
                Object result = response.body();
                if (result == null) {
                    result = "";
                }
                // The emitter delivers the result at most once, and not after disposal.
                emitter.onSuccess(result);
            } else {
                final ResponseBody errorBody = response.errorBody();
                // Non-2xx responses become an ApiException carrying the status code, message,
                // headers and the error body text, or "{}" when there is no body.
                final ApiException exception = new ApiException(response.code(), response.message(), response.headers().toMultimap(), errorBody == null ? "{}" : errorBody.string());
                emitter.onError(exception);
            }
        };

        Single.create(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2, throwable -> {
                    // This Call is built only to read its URL and is never executed.
                    Call call = callFactory.createCall();
                    for (String op : new String[]{"auth/phonepincodes","auth/pincodeverifications","auth/pincodephonecalls"}) {
                        if (call.request().url().toString().contains(op)) {
                            return false;
                        }
                    }
                    return !(throwable instanceof ApiException) || ((ApiException) throwable).getCode() != 401;
                }).subscribe(object -> {
                    returnSuccess(callback, object);
                }, throwable -> {
                    Logger.FOREST.logError(throwable, "BaseManager.create - throwable: ", new Object[0]);
                    final boolean tokenCall = callFactory.createCall().request().url().toString().contains("auth/tokens");
                    if (tokenCall) {
                        final Analytics analytics = SysApplication.instance.getAmplitude();
                        final EventBuilder builder = new EventBuilder();
                        builder.withSuccess(false);
                        analytics.logEvent("SystemJWTResult", builder);
                    }

                    ApiException error;
                    // Timeouts map to code 999, and other errors that are not an ApiException map
                    // to 997 with the throwable's message.
                    if (throwable instanceof SocketTimeoutException) {
                        error = new ApiException(999, "Server Timeout");
                        if (callback != null) {
                            callback.onError(error);
                        }
                    } else if (throwable instanceof ApiException) {
                        // On 401 a service ticket is requested, then the whole call is made once
                        // more through this method; a 401 after that is passed on. A 401 on the token
                        // request itself is passed on, as asking for a ticket would repeat it.
                        if (((ApiException) throwable).getCode() == 401 && !tokenCall && !ticketRenewed) {
                            subscribe(success -> callWithRetry(callback, callFactory, true), throwable1 -> {
                                if (callback != null) {
                                    callback.onError(throwable1);
                                }
                            });
                        } else if (callback != null) {
                            callback.onError(throwable);
                        }
                    } else {
                        error = new ApiException(997, throwable != null ? throwable.getMessage() : "Unknown Error");
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
    }

    /**
     * Requests a service ticket and reports the outcome to success or error through
     * TicketCallback. callWithRetry passes a success handler that reruns the request.
     */
    public void subscribe(ResultCallback success, ResultCallback error) {
        ApiManager apiManager = ApiManager.getInstance();
        apiManager.createServiceTicket(new TicketCallback(this, success, error));
    }

    /**
     * Logs the result's class, not the object, at this level. A null callback drops the result.
     */
    public void returnSuccess(ApiCallback callback, Object result) {
        Logger.FOREST.debug("returnSuccess " + (result == null ? "null" : result.getClass()), new Object[0]);
        Logger.FOREST.verbose("returnSuccess result: " + result, new Object[0]);
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public abstract void reinit();
}
