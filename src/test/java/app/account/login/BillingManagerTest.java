/*
 * Runs BillingManager against StandInStore, whose purchase flow returns no purchase unless a test
 * sets one with setFlowPurchase. Each PurchaseListener callback is recorded as a string in events.
 * Each test connects with startServiceConnection, launches the purchase from the runnable it
 * passes in, and then inspects the events. tearDown clears the store so a purchase set in one test
 * does not reach the next.
 */
package app.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StandInStore;

import java.util.ArrayList;
import java.util.List;

import model.feed.PurchaseBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Play store side of a purchase: the store answers unpaid unless the test puts a purchase in. */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /**
     * Holds the callbacks in call order. A failure is recorded as "<ErrorType>:<message>", so the
     * type and the message are matched together.
     */
    private final List<String> events = new ArrayList<>();

    private final BillingManager.PurchaseListener listener = new BillingManager.PurchaseListener() {
        @Override public void onReady() { events.add("verifying"); }
        @Override public void onItemLoaded(PurchaseBean bean) { events.add("loaded"); }
        @Override public void onFailure(BillingManager.ErrorType type, String message) { events.add(type + ":" + message); }
        @Override public void onListLoaded(List<PurchaseBean> products) { events.add("list"); }
        @Override public void onPurchaseResult(boolean success, Purchase purchase) { events.add("result"); }
        @Override public void onPurchaseCancelled() { events.add("cancelled"); }
        @Override public void onItemPurchased(PurchaseBean bean) { events.add("purchased"); }
    };

    @After
    public void tearDown() {
        StandInStore.clear();
    }

    @Test
    public void aPurchaseWithoutAPaymentFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager manager = new BillingManager(activity, listener);

        manager.startServiceConnection(() -> BillingManager.launchPurchase(manager, "stars_100", true));

        assertTrue(manager.connected);
        assertEquals(1, events.size());
        // With no purchase in the store, the flow reports exactly one failure, whose message
        // carries the response code from onPurchasesUpdated.
        assertEquals("FAIL_PURCHASE:onPurchasesUpdated - 3", events.get(0));
    }

    @Test
    public void aPaidPurchaseIsVerifiedWithTheBill() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager manager = new BillingManager(activity, listener);
        StandInStore.setFlowPurchase(new Purchase(
                "{\"orderId\":\"GPA.1\",\"productId\":\"stars_100\",\"purchaseToken\":\"tok\"}", "sig"));
        // The bill the store purchase is checked against. With a paid purchase, the first event is
        // onReady's "verifying" rather than a failure.
        manager.billId = 42;

        manager.startServiceConnection(() -> BillingManager.launchPurchase(manager, "stars_100", true));

        assertEquals("verifying", events.get(0));
        assertFalse(events.contains("FAIL_PURCHASE:onPurchasesUpdated - 3"));
    }
}
