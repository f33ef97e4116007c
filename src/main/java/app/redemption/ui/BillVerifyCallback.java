/*
 * Handles the result of a bill verification call. It logs the outcome, clears the activity's
 * submitting state and hides its progress bar before branching. It then shows the success dialog
 * when result is true and a generic error toast otherwise. Like the bill creation handler, it is a
 * Kotlin function value, here taking four boxed arguments.
 */
package app.redemption.ui;

import android.widget.ProgressBar;

import app.session.AppHelper;

import quarador.android.a541.R;

import mobi.quarador.music.standard.redemption.RedemptionActivity;

import app.log.Logger;

public final class BillVerifyCallback extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function4<Object, Object, Object, Object, Object> {

  public final RedemptionActivity activity;

  @Override
  public Object invoke(Object result, Object httpStatusCode, Object errorCode, Object errorMessage) {
    Object[] objArr = new Object[0];
    Logger.FOREST.debug(
        "callBillVerifyAPI - result: " + ((Boolean) result) + ", httpStatusCode: " + ((Number) httpStatusCode)
            .intValue() + ", errorCode: " + ((Number) errorCode).intValue() + ", errorMessage: "
            + ((String) errorMessage), objArr);
    RedemptionActivity.setSubmitting(activity, false);
    ProgressBar progressBar = (ProgressBar) activity.findCachedView(
        mobi.quarador.music.kristineelezaj.R.id.progressBar);
    // 8 is View.GONE, so the bar also stops taking layout space.
    progressBar.setVisibility(8);
    if (((Boolean) result).booleanValue()) {
      RedemptionActivity.showSuccessDialog(activity);
    } else {
      AppHelper.makeToastFromResource(activity, R.string.Oops, 0).show();
    }
    return kotlin.Unit.INSTANCE;
  }

  public BillVerifyCallback(RedemptionActivity redemptionActivity) {
    super(4);
    activity = redemptionActivity;
  }
}
