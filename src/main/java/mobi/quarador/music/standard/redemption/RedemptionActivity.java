/*
 * Hosts a coupon redemption flow in the single container R.id.vFrameLayout, switching between a
 * code, an address and a delivery fragment by replacing them, with no back stack. onCouponValid
 * stores the coupon code and bill request and shows the address step, and setResultListener stores
 * the delivery details and shows the delivery step. hideProgress then creates the bill with those
 * details as shipping data, and verifyBill sends a verification carrying the coupon code. The
 * submitting flag is set before each request and blocks another request until it goes back to
 * false, which setSubmitting allows. onAttachFragment hands this activity to each fragment as its
 * callback.
 */
package mobi.quarador.music.standard.redemption;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import quarador.android.a541.R;

import api.callback.ApiManager;
import app.account.login.BoostUtils;
import app.account.login.LoginManager2;
import app.redemption.ui.AddressFragment;
import app.redemption.ui.BillCreateCallback;
import app.redemption.ui.BillCreateCallback2;
import app.redemption.ui.BillVerificationCallback;
import app.redemption.ui.BillVerifyCallback;
import app.redemption.ui.DeliveryFragment;
import app.redemption.ui.RedeemCodeFragment;
import app.redemption.ui.RedemptionCallbacks;
import app.redemption.ui.RedemptionFinishListener;

import io.swagger.client.billing.model.BillingBillVerificationRequest;
import io.swagger.client.billing.model.BillingCreateBillRequest;
import io.swagger.client.billing.model.BillingShippingDetails;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

import mobi.quarador.music.standard.application.SysApplication;

public final class RedemptionActivity extends FragmentActivity
        implements RedemptionCallbacks {
    /**
     * Created on the first valid coupon and reused afterwards; while it is null, showProgress does
     * nothing.
     */
    public AddressFragment redeemFragment;
    public String redeemCode;
    /**
     * Created with the activity and reused whenever the flow returns to the first step.
     */
    public RedeemCodeFragment codeFragment = new RedeemCodeFragment();
    public BillingCreateBillRequest billRequest;
    /**
     * Guards hideProgress and verifyBill; both set it before sending and neither clears it.
     */
    public boolean submitting;
    /**
     * Last details from setResultListener; while it is null, every shipping field is sent as null.
     */
    public DeliveryDetails deliveryDetails;
    /**
     * Raw map from boxed view id to View, filled lazily by findCachedView.
     */
    public HashMap viewCache;


    public static final void setSubmitting(RedemptionActivity activity, boolean submitting) {
        activity.submitting = submitting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redemption_activity);
        // Runs on every onCreate, including after recreation, and replace swaps out whatever the
        // container held.
        getSupportFragmentManager().beginTransaction().replace(R.id.vFrameLayout, codeFragment).commit();
        // Login is started without waiting for it; the code step is already on screen.
        if (!SysApplication.isLoggedIn) {
            LoginManager2.INSTANCE.startLogin(ApiManager.PageType.TYPE_NONE);
        }

    }

    @Override
    public void onCouponValid(@NonNull String redeemCode, BillingCreateBillRequest billRequest) {
        this.redeemCode = redeemCode;
        this.billRequest = billRequest;
        if (redeemFragment == null) {
            redeemFragment = new AddressFragment();

        }
        showFragment(redeemFragment);
    }

    @Override
    public void showProgress() {
        // Shows the address step again and is a no-op before any coupon has been validated.
        showFragment(redeemFragment);
    }

    @Override
    public void hideProgress() {
        // Returns early while a request is pending, and does nothing until onCouponValid has
        // stored a bill request.
        if (submitting) {
            return;
        }
        if (null != billRequest) {
            submitting = true;
            // The progress bar must exist in the current layout, because the cached lookup is used
            // without a null check.
            ProgressBar progressBar = (ProgressBar) findCachedView(
                    mobi.quarador.music.kristineelezaj.R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
            billRequest.setShippingDetails(new BillingShippingDetails()
                    .displayName(deliveryDetails != null ? deliveryDetails.name : null)
                    .email(deliveryDetails != null ? deliveryDetails.email : null)
                    .phoneNumber(deliveryDetails != null ? deliveryDetails.phone : null)
                    .province(deliveryDetails != null ? deliveryDetails.province : null)
                    .city(deliveryDetails != null ? deliveryDetails.city : null)
                    .district(deliveryDetails != null ? deliveryDetails.district : null)
                    .subDistrict(deliveryDetails != null ? deliveryDetails.subDistrict : null)
                    .address(deliveryDetails != null ? deliveryDetails.address : null)
                    .postalCode(deliveryDetails != null ? deliveryDetails.postalCode : null));
            BillCreateCallback callback = new BillCreateCallback(this, billRequest);
            // BillCreateCallback2 wraps a callback built from this activity and the request, so
            // the response is handled there and not in this method.
            ApiManager.getInstance().getBillingClient().createBill2(billRequest, new BillCreateCallback2(callback));
        }
    }

    /**
     * Sends nothing while another request is pending; the coupon code is whatever onCouponValid
     * stored and is null if none was validated.
     */
    public static final void verifyBill(RedemptionActivity activity, long billId, @NonNull String paymentBillId) {
        if (!activity.submitting) {
            activity.submitting = true;
            ProgressBar progressBar = (ProgressBar) activity.findCachedView(
                    mobi.quarador.music.kristineelezaj.R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
            BillingBillVerificationRequest request = new BillingBillVerificationRequest()
                    .paymentMethodBillId(paymentBillId)
                    .couponCode(activity.redeemCode);
            BillVerifyCallback callback = new BillVerifyCallback(activity);
            ApiManager.getInstance().verifyBill(billId, request, new BillVerificationCallback(callback));
        }
    }

    public static final void showSuccessDialog(RedemptionActivity activity) {
        BoostUtils.showConfirmDialogFull(activity, activity.getString(R.string.RedeemSuccessHeader), activity.getString(R.string.RedeemSuccessDescription), activity.getString(R.string.ok), -1, false, new RedemptionFinishListener(activity));
    }

    @Override
    public void setResultListener(@NonNull DeliveryDetails delivery) {
        deliveryDetails = delivery;
        // The delivery fragment receives the stored coupon code together with the new details.
        Fragment deliveryFragment = DeliveryFragment.newInstance(redeemCode, delivery);
        showFragment(deliveryFragment);
    }

    @Override
    public void finishFlow() {
        showFragment(codeFragment);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never finishes the activity from here: address returns to
        // the code step, delivery returns to the address step through showProgress, and any other
        // fragment ignores the press.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.vFrameLayout);
        if (currentFragment instanceof AddressFragment) {
            finishFlow();
        } else if (currentFragment instanceof DeliveryFragment) {
            showProgress();
        }
    }

    public final void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // No back stack entry is added, so onBackPressed does the navigation itself.
            transaction.replace(R.id.vFrameLayout, fragment).commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Runs for each fragment attached, including ones the framework restores, so restored
        // fragments also get this activity as their callback.
        if (fragment instanceof RedeemCodeFragment) {
            ((RedeemCodeFragment) fragment).listener = this;
        } else if (fragment instanceof AddressFragment) {
            ((AddressFragment) fragment).presenter = this;
        } else if (fragment instanceof DeliveryFragment) {
            ((DeliveryFragment) fragment).resultListener = this;
        }
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null lookup is stored too but reads the same as a miss, so a missing id is searched
        // again on each call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * Serializable value holder for the shipping form; equality and hashing cover all nine fields
     * and accept nulls.
     */
    public static final class DeliveryDetails implements Serializable {
        public DeliveryDetails(String name, String email, String phone, String province, String city, String district, String subDistrict, String address, String postal) {
            this.name = name;
            this.email = email;
            this.phone = phone;
            this.province = province;
            this.city = city;
            this.district = district;
            this.subDistrict = subDistrict;
            this.address = address;
            this.postalCode = postal;
        }


        public String name;
        public String email;
        public String phone;
        public String province;
        public String city;
        public String district;
        public String subDistrict;
        public String address;
        public String postalCode;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DeliveryDetails)) {
                return false;
            }
            DeliveryDetails other = (DeliveryDetails) o;
            return Objects.equals(name, other.name) && Objects.equals(email, other.email)
                    && Objects.equals(phone, other.phone) && Objects.equals(province, other.province)
                    && Objects.equals(city, other.city) && Objects.equals(district, other.district)
                    && Objects.equals(subDistrict, other.subDistrict) && Objects.equals(address, other.address)
                    && Objects.equals(postalCode, other.postalCode);
        }

        @Override
        public int hashCode() {
            // Each field is folded in with a factor of 31, with null counting as 0, so the hash is
            // 0 when every field is null.
            int result = name != null ? name.hashCode() : 0;
            result = result * 31 + (email != null ? email.hashCode() : 0);
            result = result * 31 + (phone != null ? phone.hashCode() : 0);
            result = result * 31 + (province != null ? province.hashCode() : 0);
            result = result * 31 + (city != null ? city.hashCode() : 0);
            result = result * 31 + (district != null ? district.hashCode() : 0);
            result = result * 31 + (subDistrict != null ? subDistrict.hashCode() : 0);
            result = result * 31 + (address != null ? address.hashCode() : 0);
            result = result * 31 + (postalCode != null ? postalCode.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // The postalCode value is printed under the label postal.
            return "RedemptionDelivery(name=" + name + ", email=" + email + ", phone=" + phone
                    + ", province=" + province + ", city=" + city + ", district=" + district
                    + ", subDistrict=" + subDistrict + ", address=" + address + ", postal=" + postalCode + ")";
        }

    }
}
