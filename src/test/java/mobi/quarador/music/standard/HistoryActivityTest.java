package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.StandInStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.callback.BackendTest;
import app.feed.PurchaseFragment;
import backend.BackendStore;
import model.feed.PurchaseBean;
import quarador.android.a541.R;

/** The credit centre as the drawer opens it: star credits bought through Play and the billing service. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest extends BackendTest {

    @After
    public void emptyStore() {
        StandInStore.clear();
    }

    PurchaseFragment openCreditTab() throws Exception {
        signInBySms();
        for (String sku : new String[] {"credit_100", "credit_500"}) {
            StandInStore.addSkuDetails(new SkuDetails("{\"productId\":\"" + sku
                    + "\",\"type\":\"inapp\",\"price\":\"$1.00\",\"price_currency_code\":\"USD\"}"));
        }
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        PurchaseFragment tab = (PurchaseFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(activity.getString(R.string.menu_credit));
        awaitOnMain(() -> !tab.products.isEmpty());
        return tab;
    }

    static BackendStore.Bill newestBill() {
        BackendStore.Bill newest = null;
        for (BackendStore.Bill bill : server.getStore().bills.values()) {
            newest = bill;
        }
        return newest;
    }

    @Test
    public void buyingStarsWithoutAPaymentLeavesTheBillUnpaid() throws Exception {
        PurchaseFragment tab = openCreditTab();
        int bills = server.getStore().bills.size();

        tab.onItemClick(null, null, 0, 0);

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
        StandInStore.setFlowPurchase(new Purchase("{\"orderId\":\"GPA.7\",\"productId\":\"" + item.productName
                + "\",\"purchaseToken\":\"token7\"}", "sig"));
        int bills = server.getStore().bills.size();

        tab.onItemClick(null, null, 0, 0);
        // The bill exists on the server before the app hears of it: the test pays it there.
        for (int i = 0; i < 500 && server.getStore().bills.size() == bills; i++) {
            Thread.sleep(10);
        }
        BackendStore.Bill bill = newestBill();
        server.getStore().markBillPaid(bill.billId);

        long credit = server.getStore().products.get(bill.productId).credit;
        awaitOnMain(() -> bill.receipt != null);
        assertEquals("GPA.7", bill.paymentMethodBillId);
        assertEquals("ACTIVE", bill.status);
        assertEquals(credit, server.getStore().users.get(bill.userId).credit);
    }
}
