/*
 * Handles the coupon check response for the redeem code screen. It first logs the outcome,
 * releases the fragment's busy flag so another code can be submitted, and hides the progress bar.
 * Every outcome records one RedCodeInputStatus analytics event with a success flag. A valid coupon
 * either opens a dialog for a super fan user or passes the code and its bill request to the
 * fragment's RedemptionCallbacks. A failure shows an inline error for two specific error codes and
 * a toast for anything else.
 */
package app.redemption.ui;

import app.account.login.BoostUtils;

import app.tracking.Analytics;
import app.session.EventBuilder;
import app.session.AppHelper;

import quarador.android.a541.R;

import io.swagger.client.billing.model.BillingCreateBillRequest;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

public final class CouponCheckCallback extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function5<Object, Object, Object, Object, Object, Object> {

  public final String couponCode;
  public final RedeemCodeFragment fragment;

  @Override
  public Object invoke(Object result, Object request, Object httpStatusCode, Object errorCode, Object errorMessage) {
    String stringBuilder = "checkCoupon "
        + couponCode
        + " - result: "
        + ((Boolean) result).booleanValue()
        + ", httpStatusCode: "
        + ((Number) httpStatusCode).intValue()
        + ", errorCode: "
        + ((Number) errorCode).intValue()
        + ", errorMessage: "
        + ((String) errorMessage);
    Object[] objArr = new Object[0];
    Logger.FOREST.debug(stringBuilder, objArr);
    RedeemCodeFragment.setBusy(fragment, false);
    RedeemCodeFragment.getProgressBar(fragment).setVisibility(8);
    if (((Boolean) result).booleanValue()) {
      SysApplication app = SysApplication.instance;
      Analytics tracker = app.getAmplitude();
      EventBuilder properties = new EventBuilder();
      properties.withSuccess(true);
      tracker.trackEvent("RedCodeInputStatus", properties);
      RedeemCodeFragment.getErrorView(fragment).setVisibility(8);
      SysApplication instance = SysApplication.instance;
      // Super fans get only an acknowledgement dialog whose listener returns to the main screen,
      // and the coupon is not passed on.
      if (instance.isSuperFan()) {
        BoostUtils.showConfirmDialogFull(fragment.getActivity(), null, fragment.getString(R.string.RedeemErrorSubscriberDescription),
            fragment.getString(R.string.ok), -1, false, new CouponSubscriberDialogListener(this));
      } else {
        // With no registered listener, a valid coupon produces no further step.
        RedemptionCallbacks listener = RedeemCodeFragment.getListener(fragment);
        if (listener != null) {
          // request is cast only here, so on success it must be a BillingCreateBillRequest.
          listener.onCouponValid(couponCode, (BillingCreateBillRequest) request);
        }
      }
    } else if (((Number) errorCode).intValue() != 520001 && ((Number) errorCode).intValue() != 520002) {
      SysApplication app = SysApplication.instance;
      Analytics tracker = app.getAmplitude();
      EventBuilder properties = new EventBuilder();
      properties.withSuccess(false);
      tracker.trackEvent("RedCodeInputStatus", properties);
      // Uses the application instance as context, so the toast does not depend on the fragment
      // still being attached.
      AppHelper.makeToastFromResource(SysApplication.instance, R.string.Oops, 0).show();
    } else {
      // These error codes reject the coupon itself: show the inline error
      SysApplication app = SysApplication.instance;
      Analytics tracker = app.getAmplitude();
      EventBuilder properties = new EventBuilder();
      properties.withSuccess(false);
      tracker.trackEvent("RedCodeInputStatus", properties);
      RedeemCodeFragment.getErrorView(fragment).setVisibility(0);
    }

    return kotlin.Unit.INSTANCE;
  }

  public CouponCheckCallback(RedeemCodeFragment fragment, String couponCode) {
    super(5);
    this.fragment = fragment;
    this.couponCode = couponCode;
  }
}
