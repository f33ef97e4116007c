/*
 * Opens SubscribeActivity through BoostUtils.openSubscribe after an SMS sign-in, with StandInStore
 * supplying the product's price and, depending on the test, the purchase a billing flow returns or
 * the purchases already owned. Each test then clicks subscribe or restore. It checks the backend's
 * bills, products and users for what the app recorded, and also checks the dialog or toast shown
 * and SysApplication.subscriptionStatus. emptyStore clears the store and the current item after
 * each test so purchases do not carry over.
 */
package mobi.quarador.music.standard.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.StandInStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.callback.ApiManager;
import api.callback.BackendTest;
import app.account.login.BoostUtils;
import backend.BackendStore;
import mobi.quarador.music.standard.application.SysApplication;
import quarador.android.a541.R;

/** The super-fan subscription as the drawer opens it: Play Billing stand-in, bill on the billing service. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest extends BackendTest {

    /**
     * The product id used in the SkuDetails JSON and in the lookup of the backend product a bill
     * points to.
     */
    static final String SKU = "super_fan_monthly";

    @After
    public void emptyStore() {
        StandInStore.clear();
        SysApplication.instance.setCurrentDalbeViaItem(null);
    }

    /** Signs in, opens the screen from the drawer's intent and waits for the subscription's price. */
    static SubscribeActivity openWithPrice() throws Exception {
        signInBySms();
        SysApplication.isLoggedIn = true;
        StandInStore.addSkuDetails(new SkuDetails("{\"productId\":\"" + SKU
                + "\",\"type\":\"subs\",\"price\":\"$4.99\",\"price_currency_code\":\"USD\"}"));
        Activity drawer = Robolectric.buildActivity(Activity.class).setup().get();
        // openSubscribe only records an activity start on the plain host activity; that recorded
        // intent is then used to build the real screen with the same extras.
        BoostUtils.openSubscribe(drawer, ApiManager.PageType.TYPE_MENU_SUBSCRIPTION);
        Intent intent = shadowOf(drawer).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), intent.getComponent().getClassName());
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
        // getCurrentDalbeViaItem becomes non-null once the screen has its item; emptyStore resets
        // it to null so the next test waits again.
        awaitOnMain(() -> SysApplication.instance.getCurrentDalbeViaItem() != null);
        return activity;
    }

    /**
     * Returns the last bill in the map's iteration order, or null when the map is empty.
     */
    static BackendStore.Bill newestBill() {
        BackendStore.Bill newest = null;
        for (BackendStore.Bill bill : server.getStore().bills.values()) {
            newest = bill;
        }
        return newest;
    }

    @Test
    public void subscribingWithoutAPaymentLeavesTheBillUnpaidAndTheFanFree() throws Exception {
        SubscribeActivity activity = openWithPrice();
        assertEquals(String.format(activity.getString(R.string.subscribe_pricing), "$4.99"),
                ((TextView) activity.findViewById(R.id.tvPrice)).getText().toString());
        int bills = server.getStore().bills.size();

        // No flow purchase is set, so the billing flow ends with the error text asserted below,
        // while the bill created before the flow stays PENDING.
        activity.tvSubscribe.performClick();

        awaitOnMain(() -> server.getStore().bills.size() > bills && activity.connectingDialog == null);
        BackendStore.Bill bill = newestBill();
        assertEquals(SKU, server.getStore().products.get(bill.productId).sku);
        assertEquals("PENDING", bill.status);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("onPurchasesUpdated - 3",
                ((TextView) error.findViewById(R.id.tvMessage)).getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(SysApplication.instance.subscriptionStatus == 1);
    }

    @Test
    public void aPaidSubscriptionIsVerifiedRecordedAndClosesTheScreen() throws Exception {
        SubscribeActivity activity = openWithPrice();
        StandInStore.setFlowPurchase(new Purchase("{\"orderId\":\"GPA.9\",\"productId\":\"" + SKU
                + "\",\"purchaseToken\":\"subtoken9\"}", "sig"));
        int bills = server.getStore().bills.size();

        activity.tvSubscribe.performClick();
        // The bill exists on the server before Play answers: the test pays it there.
        for (int i = 0; i < 500 && server.getStore().bills.size() == bills; i++) {
            Thread.sleep(10);
        }
        BackendStore.Bill bill = newestBill();
        server.getStore().markBillPaid(bill.billId);

        awaitOnMain(activity::isFinishing);
        // The purchase's order id is stored on the same bill as its payment method bill id, and no
        // second bill is created.
        assertEquals("GPA.9", bill.paymentMethodBillId);
        assertEquals(bills + 1, server.getStore().bills.size());
        assertEquals(1, SysApplication.instance.subscriptionStatus);
    }

    /** Taps "already subscribed" and waits until the billing service's answer hid the wait dialog. */
    static void restore(SubscribeActivity activity) throws Exception {
        activity.findViewById(R.id.tvAlreadySubscribe).performClick();
        awaitOnMain(() -> !activity.waitDialog.isShowing());
    }

    @Test
    public void restoreRefusesAnUnpaidReceiptAndBringsBackAPaidSubscription() throws Exception {
        SubscribeActivity activity = openWithPrice();
        BackendStore store = server.getStore();
        StandInStore.own("subs", new Purchase("{\"orderId\":\"GPA.3\",\"productId\":\"" + SKU
                + "\",\"purchaseToken\":\"owned3\"}", "sig"));
        // The fan's earlier account bought the subscription with this purchase; the bill is not paid yet.
        BackendStore.Bill earlier = new BackendStore.Bill();
        // A bill on another user, holding the owned purchase token as its receipt and left unpaid,
        // so the first restore finds nothing paid to restore.
        earlier.billId = store.nextId();
        earlier.userId = store.newUser("phone:+15550002222", "Earlier").userId;
        for (BackendStore.Product product : store.products.values()) {
            if (SKU.equals(product.sku)) {
                earlier.productId = product.productId;
            }
        }
        earlier.receipt = "owned3";
        store.bills.put(earlier.billId, earlier);

        restore(activity);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        // The toast carries the service's 404 answer, and the signed-in user must stay a regular
        // fan.
        assertEquals("Error: 404 - No paid purchase to restore", toast.getText().toString());
        assertFalse(store.userByLoginKey("phone:" + PHONE).superFan);
        assertFalse(SysApplication.instance.subscriptionStatus == 1);

        // Once that same bill is paid, a second restore must make the signed-in user a super fan
        // and show the restore alert.
        store.markBillPaid(earlier.billId);
        restore(activity);
        assertTrue(store.userByLoginKey("phone:" + PHONE).superFan);
        assertEquals(1, SysApplication.instance.subscriptionStatus);
        Dialog told = ShadowDialog.getLatestDialog();
        assertTrue(told.isShowing());
        assertEquals(activity.getString(R.string.restore_purchase_alert_content),
                ((TextView) told.findViewById(R.id.tvMessage)).getText().toString());
    }
}
