/*
 * Handles the result of a bill creation call during redemption. It logs every argument, ends the
 * activity's submitting state and hides its progress bar. On success it moves on to bill
 * verification with the new bill id and the request's payment method id; on failure it shows a
 * generic error toast. Arguments arrive boxed as Objects because the class is a five-argument
 * Kotlin function value.
 */
package app.redemption.ui;

import android.widget.ProgressBar;

import app.session.AppHelper;

import quarador.android.a541.R;

import io.swagger.client.billing.model.BillingCreateBillPaymentMethod;
import io.swagger.client.billing.model.BillingCreateBillRequest;

import mobi.quarador.music.standard.redemption.RedemptionActivity;

import app.log.Logger;

public final class BillCreateCallback extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function5<Object, Object, Object, Object, Object, Object> {

  public final RedemptionActivity activity;
  public final BillingCreateBillRequest billRequest;

  @Override
  public Object invoke(Object result, Object billId, Object httpStatusCode, Object errorCode, Object errorMessage) {
    // The numeric arguments are unboxed here for logging on every path, so each must be non-null
    // even when the call failed.
    String message = "onCallBillCreateAPI - result: " + ((Boolean) result) + ", billId: "
        + ((Number) billId).longValue() + ", httpStatusCode: " + ((Number) httpStatusCode).intValue()
        + ", errorCode: " + ((Number) errorCode).intValue() + ", errorMessage: " + ((String) errorMessage);
    Object[] objArr = new Object[0];
    Logger.FOREST.debug(message, objArr);
    RedemptionActivity.setSubmitting(activity, false);
    ProgressBar progressBar = (ProgressBar) activity.findCachedView(
        mobi.quarador.music.kristineelezaj.R.id.progressBar);
    // 8 is View.GONE.
    progressBar.setVisibility(8);
    if (((Boolean) result).booleanValue()) {
      RedemptionActivity redemptionActivity = activity;
      BillingCreateBillPaymentMethod paymentMethod = billRequest.getPaymentMethod();
      RedemptionActivity.verifyBill(redemptionActivity, ((Number) billId).longValue(),
          String.valueOf(paymentMethod.getMethodId().longValue()));
    } else {
      AppHelper.makeToastFromResource(activity, R.string.Oops, 0).show();
    }
    return kotlin.Unit.INSTANCE;
  }

  public BillCreateCallback(RedemptionActivity redemptionActivity, BillingCreateBillRequest bill) {
    super(5);
    activity = redemptionActivity;
    billRequest = bill;
  }
}
