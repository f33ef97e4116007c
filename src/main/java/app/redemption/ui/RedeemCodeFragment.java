/*
 * Hosts the coupon entry screen. onCreateView binds the code field, error text and progress bar,
 * and wires the confirm button to CouponSubmitClickListener, which calls submitCoupon.
 * submitCoupon marks the fragment busy, shows progress and starts the coupon API call. Its
 * CouponCheckCallback then clears busy and decides what follows. The static accessors give those
 * helper classes their view of the fragment's fields.
 */
package app.redemption.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import api.callback.ApiManager;

import app.ui.widget.CodeInputTransformation;

import quarador.android.a541.R;

import mobi.quarador.music.standard.application.SysApplication;

import java.util.HashMap;

/**
 * A fragment to redeem a coupon code.
 */
public final class RedeemCodeFragment extends Fragment {

  public EditText etRedeemCode;
  public ProgressBar progressBar;
  public RedemptionCallbacks listener;
  public TextView tvError;
  /**
   * Guards against overlapping coupon requests. It is set by submitCoupon and cleared only in
   * CouponCheckCallback; while it is true, further submits are ignored.
   */
  public boolean busy;
  public HashMap viewCache;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.redemption_code, container, false);
    etRedeemCode = (EditText) view.findViewById(R.id.etRedeemCode);
    // Changes only how the typed code is displayed; getText still returns the characters as
    // entered.
    etRedeemCode.setTransformationMethod(new CodeInputTransformation());
    tvError = (TextView) view.findViewById(R.id.tvError);
    progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    view.findViewById(R.id.tvConfirm).setOnClickListener(new CouponSubmitClickListener(this));
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    SysApplication instance = SysApplication.instance;
    // Tracked each time the fragment starts, so coming back to it from another screen counts
    // again.
    instance.getAmplitude().trackEvent("RedCodePV");
  }

  public static final void setBusy(RedeemCodeFragment redeemCodeFragment, boolean z) {
    redeemCodeFragment.busy = z;
  }

  public static final EditText getRedeemCodeView(RedeemCodeFragment redeemCodeFragment) {
    return redeemCodeFragment.etRedeemCode;
  }

  public static final TextView getErrorView(RedeemCodeFragment redeemCodeFragment) {
    return redeemCodeFragment.tvError;
  }

  public static final ProgressBar getProgressBar(RedeemCodeFragment redeemCodeFragment) {
    return redeemCodeFragment.progressBar;
  }

  public static final RedemptionCallbacks getListener(RedeemCodeFragment redeemCodeFragment) {
    return redeemCodeFragment.listener;
  }

  public static final void submitCoupon(RedeemCodeFragment redeemCodeFragment, String str) {
    // A second tap before the response arrives is dropped here rather than starting another
    // request.
    if (!redeemCodeFragment.busy) {
      redeemCodeFragment.busy = true;
      ProgressBar progressView = redeemCodeFragment.progressBar;
      progressView.setVisibility(0);
      CouponCheckCallback checkCouponCallback = new CouponCheckCallback(redeemCodeFragment, str);
      ApiManager.getInstance().getCoupon(str, new CouponCheckCallback2(checkCouponCallback));
    }
  }
}
