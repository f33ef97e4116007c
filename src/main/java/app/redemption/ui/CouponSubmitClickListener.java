/*
 * Handles the confirm tap on the redeem screen. An empty code only reveals the inline error. Any
 * other text, including whitespace, hides that error and is submitted through
 * RedeemCodeFragment.submitCoupon.
 */
package app.redemption.ui;

import android.text.TextUtils;
import android.view.View;

public final class CouponSubmitClickListener implements View.OnClickListener {

  @Override
  public final void onClick(View view) {
    String obj = RedeemCodeFragment.getRedeemCodeView(fragment).getText().toString();
    if (TextUtils.isEmpty(obj)) {
      RedeemCodeFragment.getErrorView(fragment).setVisibility(0);
    } else {
      RedeemCodeFragment.getErrorView(fragment).setVisibility(8);
      RedeemCodeFragment.submitCoupon(fragment, obj);
    }
  }

  public final RedeemCodeFragment fragment;

  public CouponSubmitClickListener(RedeemCodeFragment fragment) {
    this.fragment = fragment;
  }
}
