/*
 * Shows the user's bills in a recycler list with pull-to-refresh and a load-more footer, fetched
 * 50 at a time through ApiManager.getBills. onCreateView wires the views and adapter, then calls
 * initData, which clears the list and requests offset 0 through BillsRefreshCallback. The footer's
 * load-more event calls onLoadMore, which requests the next offset through BillsLoadMoreCallback.
 * Both callbacks reach back through the static accessors and change the bills list and the footer
 * state directly. initRunning stops a second refresh from starting until BillsRefreshCallback
 * clears it.
 */
package app.dalbevia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.callback.ApiManager;

import app.comment.adapter.BillingHistoryAdapter;

import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

import quarador.android.a541.R;

import io.swagger.client.billing.model.BillingBill;

import java.util.ArrayList;
import java.util.HashMap;


import util.text.StringUtil;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.listener.LoadMoreFooter;

import app.log.Logger;

public final class BillingHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreFooter.OnLoadMoreListener {
    public BillingHistoryAdapter adapter;
    /**
     * Handed to the adapter at creation. The callbacks add to it through getBills, and initData
     * clears it.
     */
    public ArrayList<BillingBill> bills = new ArrayList<>();
    public HashMap cachedViews;
    /**
     * Set when a refresh request is sent and cleared by BillsRefreshCallback on success or error.
     * While it is true, initData does nothing.
     */
    public boolean initRunning;
    public LoadMoreFooter loadMoreFooter;
    public HeaderAndFooterRecyclerView recyclerView;
    /**
     * Offset of the last requested page, in steps of 50: 0 for the first page, 50 after one
     * load-more, 100 after two.
     */
    public int pageOffset;
    public TextView noRecordView;
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            View inflate = layoutInflater.inflate(R.layout.recycler_view, viewGroup, false);
            View findViewById = inflate.findViewById(R.id.recyclerView);
            this.recyclerView = (HeaderAndFooterRecyclerView) findViewById;
            findViewById = inflate.findViewById(R.id.swipeRefreshLayout);
            this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById;
            findViewById = inflate.findViewById(R.id.tvNoRecord);
            this.noRecordView = (TextView) findViewById;
            TextView textView = this.noRecordView;
            if (textView != null) {
                textView.setText(R.string.CreditHistoryNoRecord);
                this.adapter = new BillingHistoryAdapter(this.bills);
                HeaderAndFooterRecyclerView headerAndFooterRecyclerView = this.recyclerView;
                if (headerAndFooterRecyclerView != null) {
                    SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
                        swipeRefreshLayout = this.swipeRefreshLayout;
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setOnRefreshListener(this);
                            headerAndFooterRecyclerView = this.recyclerView;
                            if (headerAndFooterRecyclerView != null) {
                                headerAndFooterRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                // The footer inflates into the recycler view, which needs its
                                // layout manager first.
                                this.loadMoreFooter = new LoadMoreFooter(layoutInflater.getContext(), headerAndFooterRecyclerView, this);
                                headerAndFooterRecyclerView = this.recyclerView;
                                if (headerAndFooterRecyclerView != null) {
                                    headerAndFooterRecyclerView.setAdapter(this.adapter);
                                    initData();
                                    return inflate;
                                }
                                throw null;
                            }
                            throw null;
                        }
                        throw null;
                    }
                    throw null;
                }
                throw null;
            }
            throw null;
        }
        throw null;
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {
        StringBuilder append = StringUtil.builder("loadMoreData state: ");
        LoadMoreFooter loadMoreFooter = this.loadMoreFooter;
        if (loadMoreFooter != null) {
            Logger.FOREST.debug(append.append(loadMoreFooter.state).toString(), new Object[0]);
            // The offset advances before the request, so each call asks for the next 50 bills.
            this.pageOffset += 50;
            ApiManager.getInstance().getBills(this.pageOffset, 50, new BillsLoadMoreCallback(this));
            return;
        }
        throw null;
    }

    /**
     * If the network check fails, only the spinner stops and initRunning stays unchanged. If a
     * refresh is already running, the call is ignored. Otherwise the footer goes to state 0, which
     * BillsLoadMoreCallback treats as disabled, so a late load-more reply cannot append to the
     * list being rebuilt.
     */
    public final void initData() {
        if (!SysApplication.instance.checkNetworkAndToast(true)) {
            SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
                return;
            } else {
                throw null;
            }
        }
        StringBuilder append = StringUtil.builder("initData - isInitRunning: ");
        append.append(this.initRunning);
        Logger.FOREST.debug(append.toString(), new Object[0]);
        if (!this.initRunning) {
            this.initRunning = true;
            LoadMoreFooter loadMoreFooter = this.loadMoreFooter;
            if (loadMoreFooter != null) {
                loadMoreFooter.setState(0);
                // Offset, list and adapter are reset together so the reply lands in an empty list.
                // The no-record view stays hidden until the reply decides whether to show it.
                this.pageOffset = 0;
                this.bills.clear();
                BillingHistoryAdapter billingHistoryAdapter = this.adapter;
                if (billingHistoryAdapter != null) {
                    billingHistoryAdapter.notifyDataSetChanged();
                    TextView textView = this.noRecordView;
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                        ApiManager.getInstance().getBills(this.pageOffset, 50, new BillsRefreshCallback(this));
                        return;
                    }
                    throw null;
                }
                throw null;
            }
            throw null;
        }
    }

    /**
     * Each view, adapter or footer accessor throws NullPointerException while its field is still
     * null. getBills returns the list as it is.
     */
    public static final BillingHistoryAdapter getAdapter(BillingHistoryFragment billingHistoryFragment) {
        BillingHistoryAdapter billingHistoryAdapter = billingHistoryFragment.adapter;
        if (billingHistoryAdapter != null) {
            return billingHistoryAdapter;
        }
        throw null;
    }

    public static final ArrayList getBills(BillingHistoryFragment billingHistoryFragment) {
        return billingHistoryFragment.bills;
    }

    public static final LoadMoreFooter getLoadMoreFooter(BillingHistoryFragment billingHistoryFragment) {
        LoadMoreFooter loadMoreFooter = billingHistoryFragment.loadMoreFooter;
        if (loadMoreFooter != null) {
            return loadMoreFooter;
        }
        throw null;
    }

    public static final SwipeRefreshLayout getSwipeRefreshLayout(BillingHistoryFragment billingHistoryFragment) {
        SwipeRefreshLayout swipeRefreshLayout = billingHistoryFragment.swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            return swipeRefreshLayout;
        }
        throw null;
    }

    public static final TextView getNoRecordView(BillingHistoryFragment billingHistoryFragment) {
        TextView textView = billingHistoryFragment.noRecordView;
        if (textView != null) {
            return textView;
        }
        throw null;
    }

    /**
     * BillsRefreshCallback passes false here when a refresh finishes, so the next initData can
     * run.
     */
    public static final void setInitRunning(BillingHistoryFragment billingHistoryFragment, boolean z) {
        billingHistoryFragment.initRunning = z;
    }
}
