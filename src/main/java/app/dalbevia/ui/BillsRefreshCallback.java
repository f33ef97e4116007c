/*
 * Handles the reply to BillingHistoryFragment's first-page request. A non-empty page is appended,
 * the adapter refreshed and the footer set to 3. An empty page shows the no-record view and leaves
 * the footer at the 0 that initData set, so load-more stays disabled. For any non-null reply or
 * error, the spinner then stops and initRunning is cleared.
 */
package app.dalbevia.ui;

import android.view.View;

import api.callback.ApiCallback;

import io.swagger.client.billing.model.BillingBill;
import io.swagger.client.billing.model.BillingGetBillsResponse;

import java.util.List;


public final class BillsRefreshCallback implements ApiCallback {
    public final BillingHistoryFragment fragment;

    public BillsRefreshCallback(BillingHistoryFragment billingHistoryFragment) {
        this.fragment = billingHistoryFragment;
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj != null) {
            if (obj instanceof BillingGetBillsResponse) {
                List<BillingBill> data = ((BillingGetBillsResponse) obj).getData();
                if (data != null && data.size() > 0) {
                    BillingHistoryFragment.getBills(this.fragment).addAll(((BillingGetBillsResponse) obj).getData());
                    BillingHistoryFragment.getAdapter(this.fragment).notifyDataSetChanged();
                    BillingHistoryFragment.getLoadMoreFooter(this.fragment).setState(3);
                } else {
                    BillingHistoryFragment.getNoRecordView(this.fragment).setVisibility(View.VISIBLE);
                }
            }
            // Also reached for other reply types, which leave the list empty without showing the
            // no-record view.
            BillingHistoryFragment.getSwipeRefreshLayout(this.fragment).setRefreshing(false);
            BillingHistoryFragment.setInitRunning(this.fragment, false);
            return;
        }
        throw null;
    }

    @Override
    public void onError(Object obj) {
        if (obj != null) {
            BillingHistoryFragment.getSwipeRefreshLayout(this.fragment).setRefreshing(false);
            BillingHistoryFragment.setInitRunning(this.fragment, false);
            return;
        }
        throw null;
    }
}
