/*
 * Handles the server reply to a star boost. The body is decoded and parsed into a BoostResult. On
 * success a "CreditConsume" analytics event is tracked and the callback's onSuccess receives the
 * result. Otherwise the error code decides which toast to show and whether onError gets null or
 * the BoostResult.
 */
package app.feed.task;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import api.callback.ApiCallback;

import app.advertising.StringUtils;
import app.boost.BoostResult;
import app.log.Logger;
import app.session.AppHelper;
import app.session.EventBuilder;
import app.session.EventRegistry;
import app.tracking.Analytics;

import quarador.android.a541.R;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the boost reply. Every failure path, including server-reported errors and parse errors,
 * ends in notifyFailure, except a short balance (code 32), whose reply goes to onError.
 */
public final class SuperStarAddCallback implements Callback<String> {
    public final ApiCallback callback;
    /**
     * Used only for the analytics event on success, as its target and receiver.
     */
    public final long targetId;
    public final long receiverId;

    /**
     * Reports onError(null). Code 32 is the only case that passes a non-null BoostResult to
     * onError.
     */
    public final void notifyFailure() {
        if (this.callback != null) {
            this.callback.onError(null);
        }
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        notifyFailure();
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        String result = response.body();
        // The body is trimmed before the comparison, so "FAIL\n" also counts as failure.
        if (TextUtils.isEmpty(result) || "fail".equalsIgnoreCase(result.trim())) {
            notifyFailure();
            return;
        }
        try {
            String decodeResult = StringUtils.decode(result);
            Logger.FOREST.debug("decodeResult: " + decodeResult);
            JSONObject jsonObject = new JSONObject(decodeResult);
            // The opt getters never throw. A missing response gives false, missing numbers give 0
            // and a missing error_msg gives an empty string.
            boolean success = jsonObject.optBoolean("response");
            int code = jsonObject.optInt("error_code");
            BoostResult boost = new BoostResult();
            boost.responseSuccess = success;
            boost.errorMessage = jsonObject.optString("error_msg");
            boost.remainingStar = jsonObject.optInt("remainingStar");
            boost.lackStar = jsonObject.optInt("lackStar");
            boost.requiredStar = jsonObject.optInt("requiredStar");
            boost.errorCode = code;
            // The deducted amount is read from the key "decutStar", spelled exactly that way.
            boost.deductStar = jsonObject.optInt("decutStar");
            if (success) {
                // Takes the event builder registered under "CreditConsume" and fills it with
                // target, amount, receiver and page source. The entry is then removed from the
                // registry after tracking.
                EventBuilder builder = EventRegistry.getEvent("CreditConsume");
                Analytics amplitude = SysApplication.instance.getAmplitude();
                builder.withTarget(this.targetId);
                builder.withAmount(boost.deductStar);
                builder.withReceiver(this.receiverId);
                builder.withPageSource();
                amplitude.track("CreditConsume", builder);
                EventRegistry.events.remove("CreditConsume");
                // The event is tracked even when the callback is null.
                if (this.callback != null) {
                    this.callback.onSuccess(boost);
                    return;
                }
                return;
            }
            // Codes 14 and 30 show their own toasts. Any other code shows the generic
            // boost-failure toast. Code 32 (stars short) hands the reply on, balance included.
            switch (code) {
                // No toast is shown. For example, a reply with response false, error_code 32 and
                // lackStar 5 reaches onError with a BoostResult whose lackStar is 5.
                case 32:
                    if (this.callback != null) {
                        this.callback.onError(boost);
                    }
                    return;
                case 14:
                    AppHelper.makeToastFromResource(SysApplication.instance, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
                    notifyFailure();
                    return;
                case 30:
                    AppHelper.makeToastFromResource(SysApplication.instance, R.string.boost_blocked, Toast.LENGTH_SHORT).show();
                    notifyFailure();
                    return;
                default:
                    AppHelper.makeToastFromResource(SysApplication.instance, R.string.BoostFailToast, Toast.LENGTH_SHORT).show();
                    notifyFailure();
                    return;
            }
        } catch (Exception e) {
            Logger.FOREST.logError(e, "superStarAdd onResponse - ex: ");
            notifyFailure();
        }
    }

    public SuperStarAddCallback(ApiCallback callback, long targetId, long receiverId) {
        this.callback = callback;
        this.targetId = targetId;
        this.receiverId = receiverId;

    }
}
