package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.StandInStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.callback.BackendTest;
import app.dalbevia.ui.BillingHistoryFragment;
import app.feed.PurchaseFragment;
import backend.BackendStore;
import mobi.quarador.music.standard.application.SysApplication;
import model.feed.PurchaseBean;
import quarador.android.a541.R;

/**
 * The credit centre as the header's star count opens it: star credits bought through Play and the
 * billing service, and the tabs of the fan's billing history and boost history.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest extends BackendTest {

    @After
    public void emptyStore() {
        // Without this clear, SKUs or a flow purchase set by one test would still be there for the
        // next.
        StandInStore.clear();
    }

    /** Opens the credit centre as a tap on a screen header's star count does (here the fan board's). */
    public static HistoryActivity openFromTheHeaderStars() {
        // setup() takes the board through create, start and resume, so its header is laid out and
        // can take the click.
        JalneNiaActivity board = Robolectric.buildActivity(JalneNiaActivity.class).setup().get();
        board.findViewById(R.id.header_layout_middle).performClick();
        // Under Robolectric the click only records the started intent; building the target from
        // that same intent keeps whatever extras the header put in it.
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
    }

    /** Taps the tab with that title and returns the fragment the tab then shows. */
    public static Fragment tapTab(HistoryActivity activity, int title) {
        // Tabs are matched by their visible title, not by index. If no title matches, nothing is
        // clicked and the lookup below answers whatever fragment has that tag, or null.
        TabWidget tabs = activity.<TabHost>findViewById(android.R.id.tabhost).getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView label = tabs.getChildTabViewAt(i).findViewById(R.id.tab_title);
            if (label.getText().toString().equals(activity.getString(title))) {
                tabs.getChildTabViewAt(i).performClick();
            }
        }
        // Running the main looper's queued work lets the tab switch's fragment transaction finish
        // before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's tag is its tab title string, so the title resource passed in also serves
        // as the lookup key.
        return activity.getSupportFragmentManager().findFragmentByTag(activity.getString(title));
    }

    PurchaseFragment openCreditTab() throws Exception {
        signInBySms();
        // Set by hand alongside the sign-in so the screens treat the fan as logged in.
        SysApplication.isLoggedIn = true;
        // Two inapp SKUs at $1.00 each are seeded as raw JSON, so the credit tab has products to
        // show.
        for (String sku : new String[] {"credit_100", "credit_500"}) {
            StandInStore.addSkuDetails(new SkuDetails("{\"productId\":\"" + sku
                    + "\",\"type\":\"inapp\",\"price\":\"$1.00\",\"price_currency_code\":\"USD\"}"));
        }
        HistoryActivity activity = openFromTheHeaderStars();
        // The credit tab is the one shown when the screen opens, so it is found by its title tag
        // without a tap.
        PurchaseFragment tab = (PurchaseFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(activity.getString(R.string.menu_credit));
        awaitOnMain(() -> !tab.products.isEmpty());
        return tab;
    }

    static BackendStore.Bill newestBill() {
        BackendStore.Bill newest = null;
        // Each pass overwrites the result, so the last value the map yields is taken as the
        // newest; with no bills the answer is null.
        for (BackendStore.Bill bill : server.getStore().bills.values()) {
            newest = bill;
        }
        return newest;
    }

    @Test
    public void buyingStarsWithoutAPaymentLeavesTheBillUnpaid() throws Exception {
        PurchaseFragment tab = openCreditTab();
        // Counted before the tap so the wait below can tell when the new bill appears.
        int bills = server.getStore().bills.size();

        // Only the position matters here: a tap on row 0 buys the first product.
        tab.onItemClick(null, null, 0, 0);

        // Waiting for the progress dialog to close as well means the app has finished its flow,
        // not just created the bill.
        awaitOnMain(() -> server.getStore().bills.size() > bills && tab.progressDialog == null);
        BackendStore.Bill bill = newestBill();
        assertEquals(tab.products.get(0).productId, bill.productId);
        assertEquals("PENDING", bill.status);
        assertEquals(0, server.getStore().users.get(bill.userId).credit);
    }

    @Test
    public void aPaidStarPurchaseIsVerifiedAndAddsTheCredit() throws Exception {
        PurchaseFragment tab = openCreditTab();
        PurchaseBean item = tab.products.get(0);
        // The purchase names the item's productName as its productId and carries order GPA.7,
        // which should come back as the bill's paymentMethodBillId.
        StandInStore.setFlowPurchase(new Purchase("{\"orderId\":\"GPA.7\",\"productId\":\"" + item.productName
                + "\",\"purchaseToken\":\"token7\"}", "sig"));
        int bills = server.getStore().bills.size();

        tab.onItemClick(null, null, 0, 0);
        // The bill exists on the server before the app hears of it: the test pays it there.
        for (int i = 0; i < 500 && server.getStore().bills.size() == bills; i++) {
            // Polls up to 500 times at 10 ms, about 5 s, without running the main looper, so the
            // bill can be paid on the server before the app goes on to verify it.
            Thread.sleep(10);
        }
        BackendStore.Bill bill = newestBill();
        server.getStore().markBillPaid(bill.billId);

        // The expected credit is the product's own credit in the server's catalogue.
        long credit = server.getStore().products.get(bill.productId).credit;
        // A receipt on the bill marks verification as done; only then are the status and the
        // credit checked.
        awaitOnMain(() -> bill.receipt != null);
        assertEquals("GPA.7", bill.paymentMethodBillId);
        assertEquals("ACTIVE", bill.status);
        assertEquals(credit, server.getStore().users.get(bill.userId).credit);
    }

    @Test
    public void theCreditHistoryTabListsThePaidBillButNotThePendingOne() throws Exception {
        // The ticket that signInBySms answers is the key under which the store keeps the signed-in
        // fan's user id.
        long fan = server.getStore().tickets.get(signInBySms()).userId;
        SysApplication.isLoggedIn = true;
        billOf(fan, "PENDING");
        BackendStore.Bill paid = billOf(fan, "ACTIVE");

        // One PENDING and one ACTIVE bill are stored, so a single row proves the unpaid bill is
        // filtered out.
        BillingHistoryFragment tab = (BillingHistoryFragment) tapTab(openFromTheHeaderStars(), R.string.credit_history);
        awaitOnMain(() -> !tab.initRunning);

        assertEquals(1, tab.bills.size());
        assertEquals(paid.billId, tab.bills.get(0).getBillId().longValue());
        assertEquals("100 stars", tab.bills.get(0).getBillDescription());
    }

    /** A bill of the fan's for 100 stars as the billing service keeps it (ACTIVE: paid). */
    static BackendStore.Bill billOf(long userId, String status) {
        BackendStore.Bill bill = new BackendStore.Bill();
        bill.status = status;
        // A fresh id keeps the new bill from overwriting one already in the map.
        bill.billId = server.getStore().nextId();
        bill.userId = userId;
        // Uses the first product the catalogue yields, which the history describes as 100 stars;
        // the catalogue must not be empty.
        bill.productId = server.getStore().products.keySet().iterator().next();
        bill.createdAt = System.currentTimeMillis();
        server.getStore().bills.put(bill.billId, bill);
        return bill;
    }
}
