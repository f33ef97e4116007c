/*
 * Runs coupon redemption against the test backend. `openWithValidCoupon` signs in and adds a
 * physical gift product and a coupon for it. It then opens the activity and submits the code, so
 * each test starts on the address page. The tests go on through delivery to a paid bill, or check
 * form validation. They also check the inline error or toast shown for refused or unsuitable
 * coupons, and how a bill-creation error that is not JSON is handled.
 */
package mobi.quarador.music.standard.redemption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.callback.BackendTest;
import app.redemption.ui.AddressFragment;
import app.redemption.ui.BillCreateCallback;
import app.redemption.ui.BillCreateCallback2;
import app.redemption.ui.DeliveryFragment;
import app.redemption.ui.RedeemCodeFragment;
import backend.BackendStore;
import io.swagger.client.ApiException;
import io.swagger.client.billing.model.BillingCreateBillRequest;
import mobi.quarador.music.standard.application.SysApplication;
import quarador.android.a541.R;

/** Coupon redemption as the drawer and the redeem deep link open it: code, address, delivery, paid bill. */
@RunWith(RobolectricTestRunner.class)
public class RedemptionActivityTest extends BackendTest {

    static RedemptionActivity openWithValidCoupon(String code) throws Exception {
        // Signs in through the SMS flow and sets the app's static logged-in flag that the
        // redemption screens check.
        signInBySms();
        SysApplication.isLoggedIn = true;
        // Each code gets its own gift product, so tests do not share coupons or products.
        long gift = server.getStore().addProduct("gift_" + code, "Signed poster", "PHYSICAL_CONTENT", "ONE_TIME",
                0, "0.00", null).productId;
        server.getStore().addCoupon(code, gift);
        RedemptionActivity activity = Robolectric.buildActivity(RedemptionActivity.class).setup().get();
        // Submits the code straight through the fragment's helper instead of typing and clicking.
        RedeemCodeFragment.submitCoupon(activity.codeFragment, code);
        // The address page must be resumed, not only created, before tests use its views.
        awaitOnMain(() -> activity.redeemFragment != null && activity.redeemFragment.isResumed());
        return activity;
    }

    /**
     * Idles first so pending fragment transactions are committed, then returns what fills the main
     * frame.
     */
    static Fragment shown(RedemptionActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.vFrameLayout);
    }

    @Test
    public void aCouponWithAnAddressAndDeliveryIsRedeemed() throws Exception {
        RedemptionActivity activity = openWithValidCoupon("GIFT-1");
        // Counts bills beforehand, so exactly one new bill can be checked for.
        int bills = server.getStore().bills.size();

        // Handing in complete address details moves the flow to the delivery page.
        activity.setResultListener(new RedemptionActivity.DeliveryDetails("Ann Lee", "ann@example.org",
                "0812345678", "Province", "City", "District", "Sub", "Street 1", "12345"));
        Fragment delivery = shown(activity);
        assertTrue(delivery instanceof DeliveryFragment);
        delivery.getView().findViewById(R.id.tvConfirm).performClick();

        // Waits for the backend to mark the coupon redeemed and for the activity to clear its
        // submitting flag.
        awaitOnMain(() -> server.getStore().redeemedCoupons.contains("GIFT-1") && !activity.submitting);
        BackendStore.Bill bill = null;
        // Keeps the last bill the store's map iterates over; this is the bill whose status is
        // checked.
        for (BackendStore.Bill each : server.getStore().bills.values()) {
            bill = each;
        }
        assertEquals(bills + 1, server.getStore().bills.size());
        assertEquals("ACTIVE", bill.status);
    }

    @Test
    public void theAddressFormNeedsEveryFieldAndAValidEmail() throws Exception {
        RedemptionActivity activity = openWithValidCoupon("GIFT-2");
        AddressFragment address = activity.redeemFragment;

        // An empty form fails, and the name error is shown.
        assertFalse(address.validateAllFields());
        assertEquals(View.VISIBLE, address.getView().findViewById(R.id.tvErrorName).getVisibility());

        address.nameInput.setText("Ann Lee");
        address.emailInput.setText("not-an-email");
        address.phoneInput.setText("0812345678");
        address.addressInput.setText("Street 1");
        // With a name present the name error is hidden, and a malformed email still fails with the
        // email error shown.
        assertFalse(address.validateAllFields());
        assertEquals(View.INVISIBLE, address.getView().findViewById(R.id.tvErrorName).getVisibility());
        assertEquals(View.VISIBLE, address.getView().findViewById(R.id.tvErrorEmail).getVisibility());

        address.emailInput.setText("ann@example.org");
        // Only the email error's visibility is checked here, not the return value.
        address.validateAllFields();
        assertEquals(View.INVISIBLE, address.getView().findViewById(R.id.tvErrorEmail).getVisibility());
    }

    /** A code the service refuses shows the inline error; any other failure only a toast. */
    @Test
    public void refusedCouponsShowTheInlineErrorOtherFailuresAToast() throws Exception {
        signInBySms();
        SysApplication.isLoggedIn = true;
        server.getStore().addCoupon("USED-1", server.getStore().addProduct("gift_used", "Poster", "PHYSICAL_CONTENT",
                "ONE_TIME", 0, "0.00", null).productId);
        server.getStore().redeemedCoupons.add("USED-1");
        server.getStore().addCoupon("STARS-1", server.getStore().addProduct("credit_coupon", "Stars", "CREDIT",
                "CONSUMABLE", 100, "0.00", null).productId);
        RedemptionActivity activity = Robolectric.buildActivity(RedemptionActivity.class).setup().get();
        RedeemCodeFragment code = activity.codeFragment;

        // The inline error starts hidden.
        assertEquals(View.GONE, code.tvError.getVisibility());
        for (String refused : new String[] {"NO-SUCH-CODE", "USED-1"}) {
            // Hidden again before each code, so every pass shows that the refusal brought it back.
            code.tvError.setVisibility(View.GONE);
            code.etRedeemCode.setText(refused);
            code.getView().findViewById(R.id.tvConfirm).performClick();
            // `busy` is cleared when the coupon check answers, so the assertions run after the
            // reply.
            awaitOnMain(() -> !code.busy);
            assertEquals(refused, View.VISIBLE, code.tvError.getVisibility());
            assertEquals(activity.getString(R.string.RedeemCodeError), code.tvError.getText().toString());
        }
        // Refused codes show only the inline error, never a toast.
        assertEquals(0, ShadowToast.shownToastCount());

        // A coupon for stars, not goods: the check fails without the inline error.
        code.tvError.setVisibility(View.GONE);
        // A coupon for a CREDIT product is checked by the service but does not suit this flow.
        RedeemCodeFragment.submitCoupon(code, "STARS-1");
        awaitOnMain(() -> !code.busy);
        assertEquals(View.GONE, code.tvError.getVisibility());
        assertEquals(1, ShadowToast.shownToastCount());
        // The address page is not opened for it.
        assertTrue(activity.redeemFragment == null || !activity.redeemFragment.isResumed());
    }

    /** A bill-creation error whose body is a gateway page, not JSON, still ends the submission. */
    @Test
    public void aBillErrorThatIsNotJsonEndsTheSubmission() throws Exception {
        signInBySms();
        SysApplication.isLoggedIn = true;
        RedemptionActivity activity = Robolectric.buildActivity(RedemptionActivity.class).setup().get();
        // Set beforehand so the error handler can be seen to clear it.
        activity.submitting = true;

        // Calls the callback chain directly with a 502 error whose body is an HTML page.
        new BillCreateCallback2(new BillCreateCallback(activity, new BillingCreateBillRequest()))
                .onError(new ApiException(502, "Bad Gateway", null, "<html>Bad Gateway</html>"));

        // The submission ends even though the body cannot be read as JSON, and one toast is shown.
        assertFalse(activity.submitting);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
