/*
 * Handles the reply to BillingHistoryFragment's load-more request and sets the footer state from
 * the result. A reply that arrives while the footer is at 0 is dropped. A wrong reply type or an
 * empty page sets 2, a processed page sets 3, and an error sets 4. New bills are appended at the
 * end of the fragment's list and reported to the adapter as one inserted range.
 */
package app.dalbevia.ui;

import api.callback.ApiCallback;

import io.swagger.client.billing.model.BillingBill;
import io.swagger.client.billing.model.BillingGetBillsResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;


import app.advertising.StringUtils;

import app.log.Logger;

public final class BillsLoadMoreCallback implements ApiCallback {
    public final BillingHistoryFragment fragment;

    public BillsLoadMoreCallback(BillingHistoryFragment billingHistoryFragment) {
        this.fragment = billingHistoryFragment;
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj == null) {
            throw null;
        }
        int state = BillingHistoryFragment.getLoadMoreFooter(this.fragment).state;
        int insertedCount = 0;
        if (state == 0) {
            Logger.FOREST.debug("loadMoreData STATE_DISABLED", new Object[0]);
            return;
        }
        if (!(obj instanceof BillingGetBillsResponse)) {
            BillingHistoryFragment.getLoadMoreFooter(this.fragment).setState(2);
            return;
        }
        List<BillingBill> data = ((BillingGetBillsResponse) obj).getData();
        if (data != null && data.size() != 0) {
            int size = BillingHistoryFragment.getBills(this.fragment).size();
            List bills = BillingHistoryFragment.getBills(this.fragment);
            if (bills == null) {
                throw null;
            }
            // The last shown bill serves as the cut-off, so an empty list ends in
            // NoSuchElementException.
            if (bills.isEmpty()) {
                throw new NoSuchElementException("List is empty.");
            }
            Long lastId = ((BillingBill) bills.get(bills.size() - 1)).getBillId();
            // Keep only bills older than the last one already shown
            ArrayList<BillingBill> olderBills = new ArrayList<>();
            Iterator<BillingBill> iterator = data.iterator();
            while (iterator.hasNext()) {
                BillingBill bill = iterator.next();
                long billId = bill.getBillId();
                // Only ids below the last shown id are kept. With a last id of 100 and a page of
                // 102, 99 and 98, bills 99 and 98 are appended, and notifyItemRangeInserted(size,
                // 2) marks the two positions after the old end.
                if (billId < lastId.longValue()) {
                    olderBills.add(bill);
                }
            }
            Collection collection = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(olderBills, 10));
            for (BillingBill bill : olderBills) {
                BillingHistoryFragment.getBills(this.fragment).add(bill);
                collection.add(insertedCount);
                insertedCount++;
            }
            if (insertedCount > 0) {
                BillingHistoryFragment.getAdapter(this.fragment).notifyItemRangeInserted(size, insertedCount);
            }
            // State 3 is set even when every bill in the page was filtered out.
            BillingHistoryFragment.getLoadMoreFooter(this.fragment).setState(3);
            return;
        }
        BillingHistoryFragment.getLoadMoreFooter(this.fragment).setState(2);
    }

    @Override
    public void onError(Object obj) {
        if (obj != null) {
            BillingHistoryFragment.getLoadMoreFooter(this.fragment).setState(4);
            return;
        }
        throw null;
    }
}
