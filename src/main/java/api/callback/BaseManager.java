package api.callback;

import android.annotation.SuppressLint;

import app.advertising.StringUtils;
import app.session.EventBuilder;
import app.tracking.Analytics;

import f.d.n_2;

import io.swagger.client.ApiException;

import java.net.SocketTimeoutException;

import k.T;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base for the service clients. Each request runs through callWithRetry. reinit must rebuild a
 * subclass's client state, because ApiManager.resetAll calls it on every client that exists.
 */
public abstract class BaseManager {
    public boolean authTokenCall;

    @SuppressLint("CheckResult")
    public void callWithRetry(final ApiCallback bb, final CallFactory gb) {
        final n_2 source = emitter -> {
            Call call = gb.createCall();
            Logger.FOREST.debug("api: " + call.request(), new Object[0]);
            // Without network the attempt fails with code 990 before any request is executed.
            if (!SysApplication.instance.checkNetworkAndToast(true)) {
                ApiException exception = new ApiException(990, "No Internet");
                ((f.d.d.e.d.a_2.a_3) emitter).a(exception);
                return;
            }

            // Set from the request URL on every attempt and read again in the error handler below.
            // The field is shared by all calls made through this manager.
            authTokenCall = call.request().a.j.contains("auth/tokens");
            Response response = call.execute();
            if (authTokenCall) {
                // Round-trip time is the difference of the two raw response values, e.g. 1300 -
                // 1000 = 300.
                long rtt = response.raw().l - response.raw().k_3;
                Analytics analytics = SysApplication.instance.getAmplitude();
                final EventBuilder builder = new EventBuilder();
                builder.withSuccess(true);
                builder.withCode(response.code());
                builder.withRtt(rtt);
                analytics.logEvent("SystemJWTResult", builder);
            }

            if (response.isSuccessful()) {
                Object result = response.body();
                // A null body becomes "" so the success path never delivers null.
                if (result == null) {
                    result = "";
                }
                // Deliver the result only if the emitter has not been disposed yet
                f.d.d.e.d.a_2.a_3 createEmitter = (f.d.d.e.d.a_2.a_3) emitter;
                Object current = createEmitter.get();
                f.d.d.a.b_2 disposed = f.d.d.a.b_2.DISPOSED;
                // Swapping in DISPOSED lets the result be delivered at most once. The previous
                // value is still disposed if onSuccess throws.
                if (current != disposed) {
                    f.d.b.b_2 previous = (f.d.b.b_2) createEmitter.getAndSet(disposed);
                    if (previous != f.d.d.a.b_2.DISPOSED) {
                        try {
                            createEmitter.a.onSuccess(result);
                        } finally {
                            if (previous != null) {
                                previous.dispose();
                            }
                        }
                    }
                }
            } else {
                final T errorBody = response.errorBody();
                // A missing error body is passed on as "{}", together with the code, message and
                // headers.
                final ApiException exception = new ApiException(response.code(), response.message(), response.headers().c(), errorBody == null ? "{}" : errorBody.string());
                ((f.d.d.e.d.a_2.a_3) emitter).a(exception);
            }
        };

        f.d.d.b.b_2.a(source, "source is null");
        StringUtils.assemble(new f.d.d.e.d.a_2(source))
                .b(f.d.f.b_2.a())
                .a(f.d.a.a.b_2.a())
                .a(2, throwable -> {
                    Call call = gb.createCall();
                    for (String op : new String[]{"auth/phonepincodes","auth/pincodeverifications","auth/pincodephonecalls"}) {
                        if (call.request().a.j.contains(op)) {
                            return false;
                        }
                    }
                    return !(throwable instanceof ApiException) || ((ApiException) throwable).getCode() != 401;
                }).a(object -> {
                    returnSuccess(bb, object);
                }, throwable -> {
                    Logger.FOREST.logError(throwable, "ApiBase.create - throwable: ", new Object[0]);
                    if (authTokenCall) {
                        final Analytics analytics = SysApplication.instance.getAmplitude();
                        final EventBuilder builder = new EventBuilder();
                        builder.withSuccess(false);
                        analytics.logEvent("SystemJWTResult", builder);
                    }

                    ApiException error;
                    if (throwable instanceof SocketTimeoutException) {
                        error = new ApiException(999, "Server Timeout");
                        if (bb != null) {
                            bb.onError(error);
                        }
                    } else if (throwable instanceof ApiException) {
                        // On 401 a service ticket is requested, then the whole call is made again
                        // through this method and gets the same handling.
                        if (((ApiException) throwable).getCode() == 401) {
                            subscribe(success -> callWithRetry(bb, gb), throwable1 -> {
                                if (bb != null) {
                                    bb.onError(throwable1);
                                }
                            });
                        } else if (bb != null) {
                            bb.onError(throwable);
                        }
                    } else {
                        // Any other failure becomes code 997 with the throwable's message, or
                        // "Unknown Error" if the throwable is null.
                        error = new ApiException(997, throwable != null ? throwable.getMessage() : "Unknown Error");
                        if (bb != null) {
                            bb.onError(error);
                        }
                    }
                });
    }

    /**
     * Requests a new service ticket. TicketCallback routes the outcome to success or error.
     */
    public void subscribe(ResultCallback success, ResultCallback error) {
        ApiManager apiManager = ApiManager.getInstance();
        apiManager.createServiceTicket(new TicketCallback(this, success, error));
    }

    /**
     * Logs the result's class, not the object, at this level. A null bb drops the result.
     */
    public void returnSuccess(ApiCallback bb, Object result) {
        Logger.FOREST.debug("returnSuccess " + (result == null ? "null" : result.getClass()), new Object[0]);
        Logger.FOREST.verbose("returnSuccess result: " + result, new Object[0]);
        if (bb != null) {
            bb.onSuccess(result);
        }
    }

    public abstract void reinit();
}
