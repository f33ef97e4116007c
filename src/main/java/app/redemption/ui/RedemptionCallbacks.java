/*
 * Host contract for the redemption screens: toggling progress, accepting a validated coupon with
 * its bill request, ending the flow, and registering a delivery-details listener.
 */
package app.redemption.ui;

import io.swagger.client.billing.model.BillingCreateBillRequest;

import mobi.quarador.music.standard.redemption.RedemptionActivity;

public interface RedemptionCallbacks {

  void showProgress();

  void hideProgress();

  void onCouponValid(String couponCode, BillingCreateBillRequest bill);

  void finishFlow();

  void setResultListener(RedemptionActivity.DeliveryDetails listener);
}
